/*
 * Links the image chooser's two sides: the view asks for a scan with readImageFileUri, and the
 * presenter answers with scanningOver carrying the folders it found.
 */
package com.symevia.chinese.plug;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;

import java.util.List;

public class PlugContract {

    public interface PresenterImageChoose extends BasePresenter {

        void readImageFileUri();

    }

    public interface ViewImageChoose extends BaseView<PresenterImageChoose> {

        void scanningOver(List<ImageFloder> imageFloders);

    }

}
