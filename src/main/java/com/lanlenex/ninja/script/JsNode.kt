/*
 * Script wrapper over a DomainModel.Node. The constructor creates or loads the node, getters and
 * setters read and write its fields, and save persists it through node.save. Location travels as a
 * JsLocation copy in both directions.
 */
package com.lanlenex.ninja.script

import android.net.Uri
import com.dranoria.DatastoreManager
import com.fenbeno.model.DomainModel
import com.fenbeno.model.NodeSupport
import com.lanlenex.datastore.DataUnavailableException
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.Undefined
import org.mozilla.javascript.annotations.JSConstructor
import org.mozilla.javascript.annotations.JSFunction
import org.mozilla.javascript.annotations.JSGetter
import org.mozilla.javascript.annotations.JSSetter

class JsNode : ScriptableObject() {

    lateinit var node: DomainModel.Node

    @JSConstructor
    @Throws(DataUnavailableException::class)
    fun ctor(uri: Any) {
        // No argument makes a new node, a number is treated as a datastore id, and anything else
        // is parsed as a Uri. A Uri that resolves to nothing throws at the !!.
        node = when (uri) {
            is Undefined ->
                NodeSupport.newNode()
            is Number ->
                DatastoreManager.get(uri.toLong(), DomainModel.Node::class.java)
            else ->
                DatastoreManager.fromUri(Uri.parse(uri.toString()), DomainModel.Node::class.java)!!
        }
    }

    @JSGetter
    fun getLocation(): JsLocation {
        // Returns a fresh JsLocation holding a copy of the node's location, so editing it changes
        // nothing until it is assigned back through setLocation.
        return (ScriptHost.instance.newObject(JsLocation.NAME) as JsLocation).also { it.setTo(node.location)  }
    }

    @JSGetter
    fun getDescription() = node.description

    @JSGetter
    fun getName() = node.name

    @JSGetter
    fun getIconId() = node.styleObj.iconId

    @JSSetter
    fun setLocation(location: JsLocation) {
        node.setTo(location.location)
    }

    @JSSetter
    fun setDescription(description: String?) {
        node.description = description
    }

    @JSSetter
    fun setName(title: String?) {
        node.name = title
    }

    @JSSetter
    fun setIconId(iconId: String?) {
        node.styleObj.edit().run {
            // commit runs in finally so the edit is closed even when setIconId throws.
            try {
                setIconId(iconId)
            } finally {
                commit()
            }
        }
    }

    override fun getClassName() = "Node"

    @JSFunction
    @Throws(DataUnavailableException::class)
    fun save() {
        node.save()
    }

    @JSFunction
    fun geocode() {
        node.geocode()
    }

}
