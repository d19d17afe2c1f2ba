package com.dranoria.io

class ContentType {

    val type: String

    val subtype: String?

    private val parameters: MutableMap<String, String> by lazy {
        LinkedHashMap<String, String>()
    }

    val extension: String?

    val fullType: String

    val mimeType: String
        get() = "$type/$subtype"

    /**
     * Predefined types register under their mime type, so parse hands back these shared instances
     * for exact matches.
     */
    private constructor(type: String, subtype: String?, extension: String?) {
        this.type = type
        this.subtype = subtype
        this.extension = extension
        // mimeType reads type and subtype, so this must follow their assignment.
        this.fullType = mimeType
        registry[this.fullType] = this
    }

    /**
     * Parses a full type string without registering it. For Text/Plain; charset="utf-8" it yields
     * type text, subtype plain and parameter charset = utf-8.
     */
    private constructor(
        fullType: String
    ) {
        this.fullType = fullType
        this.extension = null

        var i = 0

        while (i < fullType.length && fullType[i] != '/') {
            i++
        }

        // Everything before the first slash, lowercased with Locale.ROOT so the result does not
        // depend on the device locale.
        this.type = fullType.substring(0, i).lowercase(java.util.Locale.ROOT)

        if (i < fullType.length) {
            val subtypeStart = ++i

            while (i < fullType.length && fullType[i] != ';') {
                i++
            }

            this.subtype = fullType.substring(subtypeStart, i).lowercase(java.util.Locale.ROOT)

            // Each pass starts on the separator after the subtype or the previous parameter and
            // steps past it.
            do {
                i++

                if (i >= fullType.length) {
                    break
                }

                // starting new parameter
                i = skipWhitespace(fullType, i)

                if (i >= fullType.length) {
                    break
                }

                val nameStart = i

                while (i < fullType.length && fullType[i] != '=') {
                    i++
                }

                if (i >= fullType.length) {
                    break
                }

                val name = fullType.substring(nameStart, i).lowercase(java.util.Locale.ROOT)
                i++
                val valueStart: Int
                val quoted: Boolean

                // A leading quote is not part of the value.
                if (fullType[i] == '"') {
                    quoted = true
                    valueStart = i + 1
                } else {
                    quoted = false
                    valueStart = i
                }

                // value started
                i = valueStart

                while (i < fullType.length) {
                    val ch = fullType[i]

                    when (ch) {
                        '\\' -> {
                            // Skips the escaped character so an escaped quote or semicolon does
                            // not end the value; the backslash stays in the stored value.
                            i++
                        }
                        '"' -> if (quoted) {
                            // parameter ended
                            val value = fullType.substring(valueStart, i)
                            parameters[name] = value
                            break
                        }
                        ';' -> if (!quoted) {
                            // parameter ended
                            val value = fullType.substring(valueStart, i)
                            parameters[name] = value
                            break
                        }
                        else -> {}
                    }

                    i++
                }

                if (!quoted && i >= fullType.length) {
                    parameters[name] = fullType.substring(valueStart)
                }

                // skip the closing quote so that the separator is consumed at the top of the loop
                if (quoted) {
                    i++
                }
            } while (i < fullType.length)

        } else {
            // No slash, so the whole string became the type.
            subtype = null
        }
    }

    private fun skipWhitespace(s: String, start: Int): Int {
        var p = start

        while (p < s.length && Character.isSpace(s[p])) {
            p++
        }

        return p
    }

    /**
     * Names are looked up in lowercase.
     */
    fun getParameter(name: String): String? = parameters[name.lowercase(java.util.Locale.ROOT)]


    override fun toString(): String {
        return fullType
    }

    /**
     * The primary type and the subtype each take the wildcard, on either side.
     */
    fun matches(other: ContentType?): Boolean {
        return other != null && ("*" == type || "*" == other.type || type == other.type) &&
                ("*" == subtype
                        || "*" == other.subtype
                        || subtype == other.subtype)
    }

    fun matchesName(s: String?): Boolean {
        return if (s == null) {
            false
        } else {
            // An empty name parses to any.
            matches(parse(s))
        }
    }

    companion object {
        const val charsetParam = "charset"

        /**
         * The wildcard subtype which matches any subtype.
         */
        private const val wildcard = "*"

        /**
         * The primary type for popular textual documents.
         */
        private const val typeText = "text"

        /**
         * The primary type for all images.
         */
        private const val typeImage = "image"

        /**
         * The primary type for all audio content.
         */
        private const val typeAudio = "audio"

        /**
         * The primary type for all video content.
         */
        private const val typeVideo = "video"

        /**
         * The primary type for all application-specific network content.
         */
        private const val typeApplication = "application"

        /**
         * The primary type for all multipart documents.
         */
        private const val typeMultipart = "multipart"


        /**
         * Must stay above the predefined types: their constructor writes into it while the
         * companion initialises in declaration order.
         */
        private val registry = mutableMapOf<String, ContentType>()

        /**
         * A wildcard which accepts any content type.
         */
        val any = ContentType("*", "*", null)

        /**
         * A wildcard which accepts all image contents.
         */
        val imageAny = ContentType("image", "*", null)

        /**
         * The PNG content type.
         */
        val png = ContentType("image", "png", "png")

        /**
         * The JPEG content type.
         */
        val jpeg = ContentType("image", "jpeg", "jpeg")

        /**
         * The plain text content type.
         */
        val plainText = ContentType("text", "plain", "txt")

        /**
         * The generic XML content type.
         */
        @JvmField
        val xml =  ContentType("text", "xml", "xml")

        /**
         * The HTML content type.
         */
        val html = ContentType("text", "html", "html")

        /**
         * Content of type multipart/related.
         */
        val multipartRelated = ContentType("multipart", "related", null)

        /**
         * The MIME type for KML.
         */
        @JvmField
        val kml = ContentType("application", "vnd.google-earth.kml+xml", "kml")

        /**
         * Google Earth's KMZ files.
         */
        @JvmField
        val kmz = ContentType("application", "vnd.google-earth.kmz", "kmz")

        /**
         * The MIME type for GPX.
         */
        @JvmField
        val gpx = ContentType("application", "gpx+xml", "gpx")

        /**
         * The MIME type for LOC.
         */
        @JvmField
        val loc = ContentType("application", "loc+xml", "loc")

        /**
         * The MIME type for the PMF format.
         */
        val pmf = ContentType("application", "vnd.fenbeno.pmf", "pmf")


        /**
         * The MIME type for GPS Essentials' own MFT format.
         */
        val mft = ContentType("application", "vnd.fenbeno.mft", "mft")

        /**
         * The MIME type for unknown plain binary attachments.
         */
        @JvmField
        val octetStream = ContentType("application", "octet-stream", null)

        /**
         * The MIME type for PDF.
         */
        val pdf = ContentType("application", "pdf", "pdf")

        /**
         * The legacy MIME type for zip attachments.
         */
        val legacyZip = ContentType("application", "x-zip-compressed", "zip")

        val zip = ContentType("application", "zip", "zip")

        /**
         * Maps a file extension to a content type.
         */
        private val extensionMap = mapOf(
            "pdf" to pdf,
            "mft" to mft,
            "pmf" to pmf,
            "png" to png,
            "jpg" to jpeg,
            "jpeg" to jpeg,
            "txt" to plainText,
            "html" to html,
            "kml" to kml,
            "kmz" to kmz,
            "gpx" to gpx,
            "loc" to loc
        )


        @JvmStatic
        fun parse(s: String?): ContentType {
            // Null or empty input means any content type.
            return if (s == null || s.isEmpty()) {
                any
            } else {
                // Registry keys are exact strings, so a differently cased or parameterised string
                // builds a new, unregistered instance.
                registry[s] ?: ContentType(s)
            }
        }

        /**
         * The content type named by an intent's MIME type, or null when the intent names none.
         */
        @JvmStatic
        fun fromMime(mime: String?): ContentType? = if (mime.isNullOrEmpty()) null else parse(mime)

        /**
         * Creates a content type from a given extension. If the extension is unknown, an
         * [octetStream] is returned.
         *
         * @param extension Any file extension excluding the leading dot.
         * @return The content type whose default extension matches the given extension. Extensions are not case-sensitive.
         */
        fun fromExtension(extension: String): ContentType {
            // zip and xml are not mapped, so those extensions fall back to octetStream.
            return extensionMap[extension.lowercase(java.util.Locale.ROOT)] ?: octetStream
        }
    }
}
