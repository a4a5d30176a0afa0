/*
 * Binder holding its service weakly; getService returns null before setService is called or once
 * the service is collected.
 */
package unnamed;

import android.app.Service;
import android.os.Binder;

import java.lang.ref.WeakReference;

public class ServiceBinder extends Binder {
  private WeakReference<Service> serviceRef;

    public void setService(Service s) {
      serviceRef = new WeakReference<Service>(s);
    }
    
    public Service getService() {
      if (serviceRef == null) return null;
      return serviceRef.get();
    }
}
