// Stand-in for Minecraft 1.21.1 (host): the biped model armour is drawn on.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends Model {
    /** The game reads the body parts from the root; the stand-in has no geometry to read. */
    public HumanoidModel(ModelPart root) {
    }
}
