// Stand-in for Iron's Spells for 1.21.1 (host): the dyeable netherite mage armour, GeckoLib armour.
package io.redspace.ironsspellbooks.item.armor;

import net.minecraft.world.item.ArmorItem;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class NetheriteMageArmorItem extends ArmorItem implements GeoAnimatable {
}
