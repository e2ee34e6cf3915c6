/*
 * Exposes a generated setter for the private leftPos field of AbstractContainerScreen, so callers
 * can shift a container screen's horizontal position.
 */
package dev.daldalor.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Mixin merges this interface into AbstractContainerScreen, so callers cast a screen instance to
 * ContainerPosition to reach the setter.
 */
@Mixin(AbstractContainerScreen.class)
public interface ContainerPosition {
    /**
     * x position of container screen
     */
    @Accessor("leftPos") void daldaLor$left(int left);
}
