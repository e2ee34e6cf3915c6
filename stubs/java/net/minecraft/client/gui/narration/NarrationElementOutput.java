// Stand-in for Minecraft's NarrationElementOutput: receives a widget's narration (the stand-in prints its TITLE).
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
	void add(NarratedElementType type, Component contents);
}
