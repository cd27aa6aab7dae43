// Stand-in for playerAnimator (host): a player's animation layers; the mod keeps to its own layer.
package dev.kosmx.playerAnim.api.layered;

public class AnimationStack {
}
