// Stand-in for Minecraft's LocalPlayer: chat is printed.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

public class LocalPlayer {
    public void m_213846_(Component message) {
        System.out.println("[chat] " + message.text());
    }
}
