// Stand-in for playerAnimator (host): what a transform moves.
package dev.kosmx.playerAnim.api;

public enum TransformType {
    POSITION,
    ROTATION,
    BEND
}
