/*
 * Stand-in for UseCase of androidx.camera:camera-core: what a camera is bound to (a preview, a
 * still capture).
 */
package androidx.camera.core;

public abstract class UseCase {
}
