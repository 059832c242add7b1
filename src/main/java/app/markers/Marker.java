package app.markers;

/** The type that ImmutableMarker and ImmutableTag implement: a marker, with no members. */
public interface Marker {
}
