/*
 * Shares one lazily built, namespace-aware XmlPullParserFactory and creates XML parsers and
 * serializers from it. A null result from the factory becomes an XmlPullParserException.
 */
package com.lanlenex.xml

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import org.xmlpull.v1.XmlSerializer

class XmlFactory private constructor(): XmlProvider {

    private val factory: XmlPullParserFactory

    init {
        // The implementation class names come from the factory's own system property, when that
        // property is set.
        factory = XmlPullParserFactory.newInstance(
            System.getProperty(XmlPullParserFactory.PROPERTY_NAME),
            null
        )
        factory.isNamespaceAware = true
    }

    @Throws(XmlPullParserException::class)
    override fun createSerializer(): XmlSerializer =
        factory.newSerializer() ?:
            throw XmlPullParserException("Failed to create serializer")

    @Throws(XmlPullParserException::class)
    override fun createParser(): XmlPullParser =
        factory.newPullParser() ?:
            throw XmlPullParserException("Failed to create parser")

    companion object {
        // Kotlin's default lazy is synchronized, so concurrent first calls still build only one
        // factory.
        private val lazyInstance = lazy { XmlFactory() }

        val sharedInstance: XmlFactory
            get() = lazyInstance.value

        @JvmStatic
        @Throws(XmlPullParserException::class)
        fun getInstance(): XmlFactory? = sharedInstance
    }
}
