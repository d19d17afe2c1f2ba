/*
 * Provides a screen where the user enters a token to link a remote stream. The create action set
 * up in init checks the field, parses the token and launches load on the fragment's main scope.
 * load shows progress on the main thread. It then registers the device, sends the link request and
 * does the datastore work on the IO dispatcher, switching back to main for toasts and errors. auth
 * is assigned in onCreate before load can read it, and the scope is cancelled in onDestroy.
 */
package com.dranoria.streams

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.cloud.auth.AppAuth
import app.cloud.model.Auth
import app.cloud.model.RemoteNode
import app.cloud.model.Token
import app.core.DatastoreService
import app.core.ServerProxy
import app.core.res.R
import app.core.res.databinding.NewRemoteStreamBinding
import app.core.sync.RemoteLink
import app.core.ui.ActionBinder
import app.core.ui.ActionHost
import app.core.ui.DeviceInfo
import app.util.ui.Toasts

import com.fenbeno.model.DomainModel
import com.fenbeno.model.NodeSupport
import com.fenbeno.model.StreamSupport
import com.lanlenex.datastore.EntityNotFoundException
import com.lanlenex.datastore.withData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.net.HttpURLConnection

class NewRemoteStreamFragment : AddElementFragment(), ActionHost by ActionBinder() {

    private lateinit var binding: NewRemoteStreamBinding
    private lateinit var auth: Auth
    /**
     * Main-thread scope owned by this fragment; cancelling it in onDestroy stops any load still in
     * flight.
     */
    private var scope = MainScope()

    init {
        runWithPermission(R.id.create) {
            setSource("remote")
            val token = binding.publicKey

            // An empty field only marks the input with an error and sends no request.
            if (token.text.toString().isEmpty())
                token.error = getString(R.string.error_invalid_token)
            else {
                val streamToken = Token.parse(token.text.toString())
                scope.launch {
                    load(streamToken)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // load reads auth, so it must be set here before the create action can launch it.
        auth = AppAuth(B())
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = NewRemoteStreamBinding.inflate(inflater, container, false)
        bindLayout(binding)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        scope.cancel()
    }

    suspend fun load(token: Token) {
        val proxy = ServerProxy(B(), null)

        withContext(Dispatchers.Main) {
            binding.progress.setProgress(true)
            binding.progress.setMessage(R.string.loading_stream_hint)
        }

        try {
            withContext(Dispatchers.IO) {
                val request = RemoteLink()

                request.setToken(token)
                // The device is registered on every load, pairing its id with Build.MODEL.
                request.setDevice(auth.registerDevice(DeviceInfo(requireActivity()).id(), Build.MODEL))

                val response = proxy.send(auth, request.build())!!

                // Only HTTP 200 counts as success; any other status shows the response's "name"
                // value as the error.
                if (response["status"]!!.asInt() == HttpURLConnection.HTTP_OK) {
                    val root = RemoteNode(response.content())
                    val key = root.token()
                    // A local stream whose node matches the returned key is reused with a toast;
                    // when none exists a new stream is created and saved, then both paths apply
                    // the remote data and save again.
                    withData {
                        var stream: DomainModel.Stream
                        try {
                            stream = NodeSupport.findNode(key) as DomainModel.Stream

                            withContext(Dispatchers.Main) {
                                Toasts.show(B(), R.string.opening_existing_stream, key)
                            }
                        } catch (e: EntityNotFoundException) {
                            // No local stream for this key yet, so create one
                            stream = StreamSupport.newStream(DatastoreService.get())
                            stream.save()
                        }

                        val info = RemoteLink()
                        info.setStream(stream)
                        info.update(root)
                        stream.save()
                        addStream(stream)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        showError(response["name"]!!.asString())
                    }
                }
            }
        } catch (e: Exception) {
            // The non-null assertions on the response and its fields throw here too; because load
            // runs on the main scope, this error is shown on the main thread.
            showError(e.localizedMessage)
        }
    }
}
