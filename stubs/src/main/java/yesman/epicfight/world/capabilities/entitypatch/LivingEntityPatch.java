// Stand-in for Epic Fight for 1.21.1 (host): Epic Fight's state beside a living entity.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/**
 * Registers itself with EpicFightCapabilities on construction, so lookups by entity find it;
 * held-item data comes from that class's item map.
 */
public abstract class LivingEntityPatch<T extends LivingEntity> {
    private final T original;
    private final Armature armature = new Armature();
    private EntityState entityState = new EntityState(true, false, false);

    protected LivingEntityPatch(T original) {
        this.original = original;
        EpicFightCapabilities.attach(original, this);
    }

    public T getOriginal() {
        return original;
    }

    public Armature getArmature() {
        return armature;
    }

    public EntityState getEntityState() {
        return entityState;
    }

    public void setEntityState(EntityState entityState) {
        this.entityState = entityState;
    }

    public CapabilityItem getHoldingItemCapability(InteractionHand hand) {
        return EpicFightCapabilities.getItemStackCapability(original.getItemInHand(hand));
    }
}
