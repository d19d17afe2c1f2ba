// Plain stand-in for the Wear message layer: the in-process channel that carries messages between
// the phone and watch sides. Every GoogleApiClient built with Wearable.API gets an Endpoint that
// connects without Play services. A message goes to every OTHER endpoint of the same application:
// listeners added on other clients and listener services other than the one that built the sending
// client; delivery is posted to the main looper. The other side is seen as one nearby peer node.
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

final class LocalChannel {

  static final Api.ClientKey<Endpoint> KEY = new Api.ClientKey<>();

  /** Id of the one peer node; also the source node of every message. */
  static final String PEER_ID = "peer";

  /** Status code of a message sent to a node that is not connected. */
  private static final int TARGET_NODE_NOT_CONNECTED = 4000;

  /** Endpoints belong to one application; a new application (process) starts a new channel. */
  private static Context application;
  private static final Map<MessageApi.MessageListener, Endpoint> listeners = new LinkedHashMap<>();
  private static final List<WearableListenerService> services = new ArrayList<>();
  private static int lastRequestId;

  private LocalChannel() {
  }

  private static void join(Context context) {
    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    if (app != application) {
      application = app;
      listeners.clear();
      services.clear();
    }
  }

  static synchronized void register(WearableListenerService service) {
    join(service);
    services.add(service);
  }

  static synchronized void unregister(WearableListenerService service) {
    services.remove(service);
  }

  static final MessageApi MESSAGES = new MessageApi() {
    @Override
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
      final Endpoint from = client.getClient(KEY);
      final Status status;
      final int requestId;
      synchronized (LocalChannel.class) {
        join(from.context);
        requestId = ++lastRequestId;
        if (PEER_ID.equals(nodeId) && from.isConnected()) {
          status = Status.RESULT_SUCCESS;
          post(from, new Event(path, data.clone(), requestId));
        } else {
          status = new Status(TARGET_NODE_NOT_CONNECTED, "Node " + nodeId + " is not connected");
        }
      }
      return new Answer<SendMessageResult>(new SendMessageResult() {
        @Override
        public int getRequestId() {
          return requestId;
        }

        @Override
        public Status getStatus() {
          return status;
        }
      });
    }

    @Override
    public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
      Endpoint endpoint = client.getClient(KEY);
      synchronized (LocalChannel.class) {
        join(endpoint.context);
        listeners.put(listener, endpoint);
      }
      return new Answer<>(Status.RESULT_SUCCESS);
    }

    @Override
    public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
      synchronized (LocalChannel.class) {
        listeners.remove(listener);
      }
      return new Answer<>(Status.RESULT_SUCCESS);
    }
  };

  static final NodeApi NODES = new NodeApi() {
    @Override
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
      final List<Node> nodes = Collections.<Node>singletonList(new Node() {
        @Override
        public String getId() {
          return PEER_ID;
        }

        @Override
        public String getDisplayName() {
          return "Peer";
        }

        @Override
        public boolean isNearby() {
          return true;
        }
      });
      return new Answer<GetConnectedNodesResult>(new GetConnectedNodesResult() {
        @Override
        public List<Node> getNodes() {
          return nodes;
        }

        @Override
        public Status getStatus() {
          return Status.RESULT_SUCCESS;
        }
      });
    }
  };

  /** Posts the event to every listener and service that is not the sender's, if still registered then. */
  private static void post(Endpoint from, final MessageEvent event) {
    final List<MessageApi.MessageListener> toListeners = new ArrayList<>();
    for (Map.Entry<MessageApi.MessageListener, Endpoint> entry : listeners.entrySet()) {
      if (entry.getValue() != from) {
        toListeners.add(entry.getKey());
      }
    }
    final List<WearableListenerService> toServices = new ArrayList<>();
    for (WearableListenerService service : services) {
      if (service != from.context) {
        toServices.add(service);
      }
    }
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        for (MessageApi.MessageListener listener : toListeners) {
          boolean registered;
          synchronized (LocalChannel.class) {
            registered = listeners.containsKey(listener);
          }
          if (registered) {
            listener.onMessageReceived(event);
          }
        }
        for (WearableListenerService service : toServices) {
          boolean registered;
          synchronized (LocalChannel.class) {
            registered = services.contains(service);
          }
          if (registered) {
            service.onMessageReceived(event);
          }
        }
      }
    });
  }

  private static final class Event implements MessageEvent {
    private final String path;
    private final byte[] data;
    private final int requestId;

    Event(String path, byte[] data, int requestId) {
      this.path = path;
      this.data = data;
      this.requestId = requestId;
    }

    @Override
    public String getPath() {
      return path;
    }

    @Override
    public byte[] getData() {
      return data;
    }

    @Override
    public String getSourceNodeId() {
      return PEER_ID;
    }

    @Override
    public int getRequestId() {
      return requestId;
    }
  }

  /** A result that is ready at once; callbacks get it immediately. */
  private static final class Answer<R extends Result> extends PendingResult<R> {
    private final R result;

    Answer(R result) {
      this.result = result;
    }

    @Override
    public R await() {
      return result;
    }

    @Override
    public R await(long time, TimeUnit unit) {
      return result;
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isCanceled() {
      return false;
    }

    @Override
    public void setResultCallback(ResultCallback<? super R> callback) {
      callback.onResult(result);
    }

    @Override
    public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
      callback.onResult(result);
    }
  }

  static final class Builder extends Api.AbstractClientBuilder<Endpoint, Api.ApiOptions.NoOptions> {
    @Override
    public Endpoint buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
      return new Endpoint(context, looper, callbacks);
    }
  }

  /** The client side of one GoogleApiClient: connects at once, needs neither Play services nor sign-in. */
  static final class Endpoint implements Api.Client {
    final Context context;
    private final Handler handler;
    private final ConnectionCallbacks callbacks;
    private volatile boolean connected;

    Endpoint(Context context, Looper looper, ConnectionCallbacks callbacks) {
      this.context = context;
      this.handler = new Handler(looper);
      this.callbacks = callbacks;
    }

    /** GoogleApiClient calls this from a worker thread and wants the answers on its own looper. */
    @Override
    public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks progress) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          connected = true;
          progress.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
          callbacks.onConnected(null);
        }
      });
    }

    @Override
    public void disconnect() {
      connected = false;
      synchronized (LocalChannel.class) {
        listeners.values().removeAll(Collections.singleton(this));
      }
    }

    @Override
    public void disconnect(String reason) {
      disconnect();
    }

    @Override
    public boolean isConnected() {
      return connected;
    }

    @Override
    public boolean isConnecting() {
      return false;
    }

    @Override
    public int getMinApkVersion() {
      return 0;
    }

    @Override
    public Intent getSignInIntent() {
      return null;
    }

    @Override
    public IBinder getServiceBrokerBinder() {
      return null;
    }

    @Override
    public String getEndpointPackageName() {
      return context.getPackageName();
    }

    @Override
    public String getLastDisconnectMessage() {
      return null;
    }

    @Override
    public Set<Scope> getScopesForConnectionlessNonSignIn() {
      return Collections.emptySet();
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    @Override
    public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) {
    }

    @Override
    public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
      callbacks.onSignOutComplete();
    }

    @Override
    public boolean providesSignIn() {
      return false;
    }

    @Override
    public boolean requiresAccount() {
      return false;
    }

    @Override
    public boolean requiresGooglePlayServices() {
      return false;
    }

    @Override
    public boolean requiresSignIn() {
      return false;
    }

    @Override
    public Feature[] getAvailableFeatures() {
      return new Feature[0];
    }

    @Override
    public Feature[] getRequiredFeatures() {
      return new Feature[0];
    }
  }
}
