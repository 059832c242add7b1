/*
 * Second stateless, member-free Marker implementation, also annotated with Error Prone's
 * Immutable.
 */
package app.immutable;

import com.google.errorprone.annotations.Immutable;

import app.markers.Marker;

@Immutable
public final class ImmutableTag implements Marker {}
