// Stand-in for playerAnimator (host): an animation that transforms a model part's base value.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

@FunctionalInterface
public interface IAnimation {
    Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0);
}
