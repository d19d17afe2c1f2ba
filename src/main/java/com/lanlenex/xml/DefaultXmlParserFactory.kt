/*
 * Hands out namespace-aware XML pull parsers and serializers from one shared factory, built lazily
 * on first use; each create call returns a new object.
 */
package com.lanlenex.xml

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import org.xmlpull.v1.XmlSerializer

class DefaultXmlParserFactory private constructor() : XmlProvider {

    /**
     * Factory class names come from the standard XmlPullParserFactory system property, and
     * namespace awareness is set once, so every parser made here reports namespaces.
     */
    private val factory = XmlPullParserFactory.newInstance(
        System.getProperty(XmlPullParserFactory.PROPERTY_NAME), null
    ).also { it.isNamespaceAware = true }

    @Throws(XmlPullParserException::class)
    override fun createSerializer(): XmlSerializer {
        return factory.newSerializer() ?: throw XmlPullParserException("Failed to create serializer")
    }

    @Throws(XmlPullParserException::class)
    override fun createParser(): XmlPullParser {
        return factory.newPullParser() ?: throw XmlPullParserException("Failed to create parser")
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls share one instance; a
         * failed construction is retried on the next access.
         */
        private val lazyInstance = lazy { DefaultXmlParserFactory() }

        fun getInstance(): DefaultXmlParserFactory {
            return lazyInstance.value
        }

        @JvmStatic
        @Throws(XmlPullParserException::class)
        fun instanceOrNull(): DefaultXmlParserFactory? {
            return getInstance()
        }

    }
}
