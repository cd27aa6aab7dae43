// Stand-in for Iron's Spells for 1.21.1 (host): the dyeable wizard robes, GeckoLib armour.
package io.redspace.ironsspellbooks.item.armor;

import net.minecraft.world.item.ArmorItem;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class WizardArmorItem extends ArmorItem implements GeoAnimatable {
}
