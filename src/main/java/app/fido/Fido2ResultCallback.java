/*
 * Adapts a Play services callback that delivers a Status and a PendingIntent into completing a
 * Tasks TaskCompletionSource, leaving the completion logic to results.ActivityResult.setResult.
 */
package app.fido;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.fido.zzq;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class Fido2ResultCallback extends zzq
{

    public final TaskCompletionSource taskSource;


    public Fido2ResultCallback( TaskCompletionSource taskSource )
    {
        this.taskSource = taskSource;
    }


    @Override
    public final void zzb( Status status, PendingIntent pendingIntent ) throws RemoteException
    {

        // Every status is forwarded, success or not.
        results.ActivityResult.setResult( status, pendingIntent, this.taskSource );
    }
}
