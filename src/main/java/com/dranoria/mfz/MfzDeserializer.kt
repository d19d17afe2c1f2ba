/*
 * Imports an mfz zip archive into the datastore: deserialize checks the mime type and zip format,
 * then importArchive spools the input to a temporary file and reads manifest.json. It stores every
 * entry under files/ as a blob in one transaction, then parses each stream the manifest lists,
 * each in its own transaction. Stream and element JSON becomes domain nodes through parseNode.
 * Progress is shared state: entryCount and the swappable progress function feed updateProgress,
 * which reports against totalSize times 100, and deserialize must run first because it sets
 * status.
 */
package com.dranoria.mfz

import app.core.Datastores
import app.core.io.BaseDeserializer
import app.core.io.Notifier
import app.core.io.Source
import app.core.io.ZipEntrySource
import app.core.json.JsonObjectScope
import app.core.json.JsonParser
import app.core.json.StreamPaths
import app.core.progress.ProgressStatus
import app.core.resources.ResourceProvider
import app.model.token.TokenParser
import app.util.io.Logger
import app.util.io.MimeType
import app.util.io.ProgressInputStream
import app.util.io.Streams
import app.util.json.JsonValue
import com.dranoria.DranoRia
import com.dranoria.io.Deserializer
import com.dranoria.io.SerializationException
import com.fenbeno.model.BinarySupport
import com.fenbeno.model.BlobSupport
import com.fenbeno.model.DomainModel
import com.fenbeno.model.MessageSupport
import com.fenbeno.model.NodeSupport
import com.fenbeno.model.PictureSupport
import com.fenbeno.model.StreamSupport
import com.lanlenex.datastore.DataUnavailableException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * The [Deserializer] that imports mfz archives.
 */
class MfzDeserializer(var contextStream: DomainModel.Stream?, var resources: ResourceProvider,
                      var notifier: Notifier) : BaseDeserializer() {
    /**
     * Count of zip entries plus manifest streams; starts at 1 so a report made before
     * importArchive sets it is measured against 100 rather than 0.
     */
    private var totalSize = 1

    /**
     * Entries and streams reached so far, each worth 100 progress units.
     */
    private var entryCount: Int = 0

    private lateinit var status : ProgressStatus
    /**
     * Set in parseStream before the byte-based progress function that reads its position is
     * installed.
     */
    private lateinit var inputStream : ProgressInputStream

    private var progressProvider: () -> Int = { entryCount * 100 }
    /**
     * The function updateProgress calls; parseStream swaps in a byte-based version and
     * importArchive resets it to progressProvider.
     */
    private var progress: () -> Int = progressProvider

    /**
     * Parses one stream entry's JSON into a new stream and its elements, saving and committing
     * only after the whole entry is read, while tx.end runs on every path.
     */
    @Throws(DataUnavailableException::class)
    private fun parseStream(zip: ZipFile, entry: ZipEntry): DomainModel.Stream {
        val ds = Datastores.get()

        val tx = ds.beginTransaction()
        try {
            val z1 = ZipEntrySource(zip, entry)
            val stream = StreamSupport.newStream()
            inputStream = ProgressInputStream(z1.openStream(), z1.size())

            // Progress within the current entry, measured by the bytes read so far
            val entrySize = z1.size()
            // Adds the share of this entry's bytes read so far to the entry offset: entryCount 6
            // with 250 of 1000 bytes read gives 600 + 25 = 625. The size is floored at 1 so an
            // empty entry does not divide by zero.
            progress = {
                val offset = progressProvider()
                val position = inputStream.position()
                offset + (100L * position / entrySize.coerceAtLeast(1)).toInt()
            }

            JsonParser.parse(inputStream.bufferedReader()) {
                root {
                    // The stream is itself a node, so its token and other fields are handled as
                    // for each element.
                    parseNode(this, stream)
                    field("access") {
                        value {
                            stream.setAccessCode(it.stringValue())
                        }
                    }
                    field("elements") {
                        array {
                            obj {
                                var node: DomainModel.Node? = null
                                // The element kind comes from _type, matched against the simple
                                // class names of Picture, Binary and Message; any other value
                                // yields a plain node. The node's handlers are added only once
                                // _type is read, so node is null until then.
                                field("_type") {
                                    value {
                                        node = when (it.stringValue()) {
                                            DomainModel.Picture::class.simpleName -> PictureSupport.newPicture()
                                            DomainModel.Binary::class.simpleName -> BinarySupport.newBinary()
                                            DomainModel.Message::class.simpleName -> MessageSupport.newMessage()
                                            else -> NodeSupport.newNode(ds)
                                        }
                                        parseNode(this@obj, node!!)
                                    }
                                }
                                var category: String? = null
                                field("category") {
                                    value {
                                        category = it.stringValue()
                                    }
                                }
                                // When the element object ends, the node joins the stream under
                                // its category, which is null if the element had none.
                                onEnd {
                                    stream.insert(node, category)
                                }
                            }
                        }
                    }
                }
            }

            stream.save()

            tx.commit()

            return stream
        } finally {
            tx.end()
        }
    }

    /**
     * Registers handlers that copy an object's token and its other named fields onto node, and
     * marks a checkpoint and reports progress once per node.
     */
    private fun parseNode(receiver: JsonObjectScope, node: DomainModel.Node) {
        status.checkpoint()
        updateProgress()

        receiver.field("token") {
            value {
                node.setToken(TokenParser.parse(it.stringValue()))
            }
        }

        receiver.otherName {
            value {
                node.setProperty(name(), it.objectValue())
            }
        }
    }

    /**
     * Spools the input to a temporary file because ZipFile needs a file. The result's open intent
     * comes from the last stream parsed, or is null if the manifest lists none.
     */
    private fun importArchive(stm: InputStream): Deserializer.Result? {
        val ds = Datastores.get()
        var stream: DomainModel.Stream? = null

        try {
            val tmpFile = File.createTempFile("import-", ".mfz")

            try {
                FileOutputStream(tmpFile).use { out -> Streams.copy(stm, out) }

                ZipFile(tmpFile).use { zip ->

                val manifestEntry = zip.getEntry("manifest.json")

                val manifest = JsonValue.parse(
                    ZipEntrySource(zip, manifestEntry).openStream().bufferedReader().use { it.readText() }
                ).asObject()

                val streams = manifest["streams"]!!.asArray()

                // For example, 12 entries and 2 streams give totalSize 14, so progress runs toward
                // 1400.
                totalSize = zip.size() + streams.length()

                progress = progressProvider

                val tx = ds.beginTransaction()
                try {
                    // The first filter counts every entry, the manifest included, as the sequence
                    // is consumed, so after the loop entryCount equals zip.size(); only names
                    // under files/ pass the second filter.
                    val files = zip.entries().asSequence()
                        .filter { ++entryCount; true }
                        .filter { it.name.startsWith("files/") }
                    for (entry in files) {
                        Logger.debug("Reading ${entry.name}")

                        zip.getInputStream(entry).use {
                            // All blobs share this one transaction, committed once after the loop.
                            BlobSupport.newBlob(ds, it)
                            updateProgress()
                        }
                    }
                    tx.commit()
                } finally {
                    tx.end()
                }

                // Streams are parsed only after the blobs are committed; entryCount rises before
                // each parse, so the offset already counts that stream.
                streams.map { it.asObject() }.forEach {
                    entryCount++
                    val ref = it["ref"]!!.asString().stringValue()
                    val entry = zip.getEntry(StreamPaths.entryName(ref))

                    stream = parseStream(zip, entry)
                }
                }
            } catch (e: Exception) {
                // Any exception while spooling, reading or parsing is rethrown as
                // SerializationException, and the temporary file is deleted either way.
                throw SerializationException(e)
            } finally {
                tmpFile.delete()
            }

            return newBuilder()
                    .setOpenIntent(stream?.getIntent(DranoRia.getInstance()))
                    .create()
        } catch (e: IOException) {
            // Covers an IOException raised outside the inner block, such as from creating the
            // temporary file.
            throw SerializationException(e)
        }
    }

    /**
     * Keeps status for later progress reports; answers TRY_OTHER for a non-MFZ mime type and null
     * for MFZ data that is not a zip.
     */
    @Throws(IOException::class)
    override fun deserialize(status: ProgressStatus, stm: ProgressInputStream, source: Source): Deserializer.Result? {
        this.status = status

        if (!MimeType.MFZ.matches(source.mimeType())) {
            return newBuilder(Deserializer.ResultCode.TRY_OTHER).create()
        }
        return if (isZip(stm)) {
            importArchive(stm)
        } else null

    }

    /**
     * Reports the current progress function's value against totalSize times 100.
     */
    private fun updateProgress() {
        status.setProgress(progress(), totalSize*100)
    }

}
