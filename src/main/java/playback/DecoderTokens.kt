package playback

/** Splits a decoder name such as "c2.android.avc.decoder" or "OMX.sw.vdec" into its name parts. */
object DecoderTokens {
    val SEPARATOR = Regex("[^a-z0-9]+")
}
