/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package b3;

import android.os.RemoteException;

/** A native ad loader's builder: it keeps the listeners and options that it is given. */
public class t22 {
    public m3_2 loadedListener;
    public w0_2 options;
    public o12 adListener;

    public void a(m3_2 loadedListener) throws RemoteException {
        this.loadedListener = loadedListener;
    }

    public void a(w0_2 options) throws RemoteException {
        this.options = options;
    }

    public void a(o12 adListener) throws RemoteException {
        this.adListener = adListener;
    }

    /** Builds: the loader works from this builder. */
    public t22 l0() throws RemoteException {
        return this;
    }
}
