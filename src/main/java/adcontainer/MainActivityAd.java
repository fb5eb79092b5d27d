package adcontainer;

import android.view.ViewGroup;

/** An activity whose content container is hidden while an app open ad covers it. */
public interface MainActivityAd {
    ViewGroup getContainerView();
}
