// Stand-in for playerAnimator (host): an animation run through a chain of modifiers.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.List;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private final List<AbstractModifier> modifiers = new ArrayList<>();
    private final T animation;

    public ModifierLayer(T animation) {
        this.animation = animation;
    }

    /** The new modifier sees the value first and wraps the rest of the chain. */
    public void addModifierBefore(AbstractModifier modifier) {
        modifier.setAnim(modifiers.isEmpty() ? animation : modifiers.get(0));
        modifiers.add(0, modifier);
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        IAnimation first = modifiers.isEmpty() ? animation : modifiers.get(0);
        return first == null ? value0 : first.get3DTransform(modelName, type, tickDelta, value0);
    }
}
