// Stand-in for Minecraft's CommandSourceStack: feedback is printed.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    private final int permissionLevel;

    public CommandSourceStack(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public void m_243053_(Component message) {
        System.out.println(message.text());
    }
}
