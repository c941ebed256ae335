/*
 * Drives the font settings dialog and applies its changes. The constructor reads the stored
 * brightness and the color provider, hands itself to the view, and pushes the initial luminosity,
 * font size and colors. Afterwards each user action updates a store (the brightness repository,
 * the color provider or TextMetrics) and then the reader through BrightnessView. The followScreen
 * flag persists across calls and starts from the stored setting.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.fontsettings;

import android.content.Context;
import android.view.WindowManager;

import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.activities.tiger.background.ReadBackgroundItem;
import com.norvarix.tigerreader.activities.tiger.background.ReadBackgroundProvider;
import com.norvarix.tigerreader.activities.tiger.background.ReadBackgrounds;
import com.norvarix.tigerreader.activities.tiger.mvps.brightness.Brightness;
import com.norvarix.tigerreader.activities.tiger.mvps.brightness.BrightnessFactory;
import com.norvarix.tigerreader.activities.tiger.mvps.brightness.BrightnessRepository;
import com.norvarix.tigerreader.activities.tiger.mvps.brightness.BrightnessView;
import com.norvarix.tigerreader.core.horizontal.TextMetrics;
import com.norvarix.tigerreader.utils.ViewUtils;

import java.util.List;

class FontSettingsPresenter implements FontSettingsContract.Presenter {
    private FontSettingsContract.View view;
    private BrightnessRepository settingsStore;
    private ReadBackgroundProvider colorSource;

    private BrightnessView reader;

    /**
     * Whether the reader should follow the system brightness. It is flipped by the toggle and
     * forced to false by the slider.
     */
    private boolean followScreen;

    FontSettingsPresenter(FontSettingsContract.View view,
                          BrightnessView reader) {
        this.view = view;
        this.reader = reader;

        settingsStore = BrightnessFactory.createRepository();
        Brightness settings = settingsStore.loadBrightness();
        this.followScreen = settings.isFollowScreen();
        colorSource = ReadBackgrounds.createProvider();

        // Called first so the dialog holds this presenter, and binds its checkbox through
        // onDialogShown, before any state is shown.
        view.onResult(this);
        view.showLuminosity(settings);
        view.showFontSize(TextMetrics.getFontSize());

        loadColors();
    }

    private void applySettings(Brightness brightness) {
        view.showLuminosity(brightness);
        settingsStore.saveBrightness(brightness);
        // Follow mode passes BRIGHTNESS_OVERRIDE_NONE, so the window falls back to the system
        // brightness. Otherwise the Brightness's luminosity becomes the window's fixed value.
        reader.setLuminosity(brightness.isFollowScreen() ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness.getLuminosity());
    }

    private void loadColors() {
        List<ReadBackgroundItem> colors = colorSource.getColors();
        view.showColors(colors);
        view.scrollToSelectedColor();
    }

    @Override
    public void onDialogShown() {
        view.bindKeepBrightCheckbox();
    }

    @Override
    public void onKeepBrightChanged(boolean keepBright) {
        // The keep-bright checkbox drives the reader's keep-screen-on setting. It does not change
        // this presenter's followScreen flag.
        reader.setKeepScreenOn(keepBright);
    }

    @Override
    public void onColorSelected(ReadBackgroundItem item) {
        // The adapter has already marked the item selected. This persists it and asks the reader
        // to redraw.
        colorSource.saveSelected(item);
        reader.refresh();
    }

    @Override
    public void onLuminosityChanged(float luminosity) {
        // Moving the slider turns off following the screen brightness
        this.followScreen = false;
        Brightness brightness =
                BrightnessFactory.createBrightness(luminosity, followScreen);
        applySettings(brightness);
    }

    @Override
    public void onFollowScreenToggled() {
        Context context = TigerApplication.getInstance().getApplicationContext();
        // The current screen brightness is read on every toggle. Turning follow off therefore
        // fixes the reader at that value, and turning it on stores it so the slider shows it.
        float luminosity = ViewUtils.getScreenBrightness(context);
        this.followScreen = !this.followScreen;
        Brightness brightness =
                BrightnessFactory.createBrightness(luminosity, followScreen);
        applySettings(brightness);
    }

    @Override
    public void onFontSizeReduced() {
        // Each press changes the size by one step. The reader's onFontSizeChanged is called after
        // every change.
        TextMetrics.changeFontSize(-1);
        view.showFontSize(TextMetrics.getFontSize());
        reader.onFontSizeChanged();
    }

    @Override
    public void onFontSizeIncreased() {
        // Same as onFontSizeReduced with a step of +1. The shown size is read back from
        // TextMetrics rather than computed here.
        TextMetrics.changeFontSize(1);
        view.showFontSize(TextMetrics.getFontSize());
        reader.onFontSizeChanged();
    }
}
