// Stand-in for Epic Fight for 1.21.1 (host): a joint pose matrix; no maths here.
package yesman.epicfight.api.utils.math;

public class OpenMatrix4f {
}
