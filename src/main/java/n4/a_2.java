package n4;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * The kotlin.jvm.internal.markers.KMappedMarker marker, under the name the copied range and sequence
 * classes use.
 */
public interface a_2 extends KMappedMarker {
}
