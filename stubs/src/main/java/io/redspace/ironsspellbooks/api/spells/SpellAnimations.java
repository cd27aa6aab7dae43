// Stand-in for Iron's Spells for 1.21.1 (host): where casting animations sit in playerAnimator.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.resources.ResourceLocation;

public final class SpellAnimations {
    public static final ResourceLocation ANIMATION_RESOURCE =
            ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "animation");

    private SpellAnimations() {
    }
}
