// Stand-in for GeckoLib for 1.21 (host): the armour renderer, a HumanoidModel for the game.
package software.bernie.geckolib.renderer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

@SuppressWarnings("rawtypes")
public class GeoArmorRenderer<T extends Item & GeoAnimatable> extends HumanoidModel implements GeoRenderer<T> {
    private final GeoModel<T> model;
    private ItemStack currentStack;

    @SuppressWarnings("unchecked")
    public GeoArmorRenderer(GeoModel<T> model) {
        super(new ModelPart());
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public ResourceLocation getTextureLocation(T animatable) {
        return model.getTextureResource(animatable, this);
    }

    /** The game calls this before each armour piece is drawn. */
    public void prepForRender(Entity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> baseModel) {
        // Only the stack is kept here; GeckoLib also keeps the entity, slot and base model, which
        // this stub ignores.
        currentStack = stack;
    }

    public ItemStack getCurrentStack() {
        return currentStack;
    }
}
