// Stand-in for playerAnimator (host): wraps the next animation of a ModifierLayer.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

public abstract class AbstractModifier implements IAnimation {
    private IAnimation anim;

    public void setAnim(IAnimation anim) {
        this.anim = anim;
    }

    /** Passes the value to the wrapped animation; with none, it is left as it is. */
    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        return anim == null ? value0 : anim.get3DTransform(modelName, type, tickDelta, value0);
    }
}
