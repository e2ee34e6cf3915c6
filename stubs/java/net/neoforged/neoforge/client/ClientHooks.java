// Stand-in for NeoForge's ClientHooks: GUI layers stacked over the current screen (the stack lives in Minecraft.guiLayers).
package net.neoforged.neoforge.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class ClientHooks {
	public static void pushGuiLayer(Minecraft minecraft, Screen screen) {
		if (minecraft.screen != null) minecraft.guiLayers.push(minecraft.screen);
		minecraft.screen = screen;
		screen.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
	}

	/** The screen below comes back as it was, without a new init. */
	public static void popGuiLayer(Minecraft minecraft) {
		if (minecraft.guiLayers.isEmpty()) {
			minecraft.setScreen(null);
			return;
		}
		if (minecraft.screen != null) Minecraft.close(minecraft.screen);
		minecraft.screen = minecraft.guiLayers.pop();
	}
}
