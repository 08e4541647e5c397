package portalstub;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging's token service (Google's servers and Play services can't be had): a Firebase
 * component serving the instance-id interface that FirebaseMessaging asks for the push token when one is registered.
 * Each app instance gets its own random id and token. A test puts it in place by naming it in the app's
 * ComponentDiscoveryService meta-data before the Firebase app starts.
 */
public class FcmTokenStandIn implements ComponentRegistrar, FirebaseInstanceIdInternal {
    private final String id = UUID.randomUUID().toString();
    private final String token = "fcm-" + id;

    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.builder(FirebaseInstanceIdInternal.class).factory(container -> new FcmTokenStandIn()).build());
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public Task<String> getTokenTask() {
        return Tasks.forResult(token);
    }

    @Override
    public void deleteToken(String senderId, String scope) {
    }

    @Override
    public void addNewTokenListener(NewTokenListener listener) {
    }
}
