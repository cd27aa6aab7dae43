// Stand-in for playerAnimator (host): a three-float vector.
package dev.kosmx.playerAnim.core.util;

public record Vec3f(float x, float y, float z) {
    public Vec3f add(Vec3f other) {
        return new Vec3f(x + other.x, y + other.y, z + other.z);
    }

    public Vec3f subtract(Vec3f other) {
        return new Vec3f(x - other.x, y - other.y, z - other.z);
    }
}
