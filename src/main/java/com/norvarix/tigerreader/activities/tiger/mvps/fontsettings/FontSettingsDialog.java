/*
 * A full-screen transparent dialog for reading settings: a brightness slider and follow-screen
 * button, font size buttons, a background color list and a keep-bright checkbox. It only renders
 * state and forwards taps. The constructor builds the widgets, then creates a
 * FontSettingsPresenter, which hands itself back through onResult and pushes the initial
 * brightness, font size and colors. Taps on the surrounding background close the dialog.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.fontsettings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.activities.tiger.background.ReadBackgroundItem;
import com.norvarix.tigerreader.activities.tiger.mvps.brightness.Brightness;
import com.norvarix.tigerreader.activities.tiger.mvps.brightness.BrightnessView;
import com.norvarix.tigerreader.views.TRSliderBar;

import java.util.List;

public class FontSettingsDialog
        extends Dialog implements View.OnClickListener, FontSettingsContract.View {
    private TRSliderBar luminositySlider;
    private TextView followScreenButton;
    private TextView fontSizeText;
    private RecyclerView colorList;
    private ColorAdapter colorAdapter;
    private CheckBox keepBrightCheck;

    private FontSettingsContract.Presenter presenter;

    public FontSettingsDialog(Context context, BrightnessView brightnessView, boolean keepBright) {
        super(context, R.style.full_transparent_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_font_settings, null);
        setContentView(view);

        // The background and the scrollable wrapper dismiss the dialog in onClick. The content
        // panel is registered too, so its own taps are consumed and fall to the default case
        // instead of reaching the wrapper behind it.
        findViewById(R.id.dialog_font_settings_background).setOnClickListener(this);
        findViewById(R.id.dialog_font_settings_scrollable).setOnClickListener(this);
        findViewById(R.id.dialog_font_settings_content).setOnClickListener(this);

        luminositySlider = (TRSliderBar) findViewById(R.id.font_settings_luminosity_slider);
        luminositySlider.setDelegate(new TRSliderBar.ValueListener() {
            @Override
            public void onValueChanged(float value) {
                // presenter is only assigned when FontSettingsPresenter calls onResult at the
                // end of this constructor. These callbacks depend on that having happened.
                presenter.onLuminosityChanged(value);
            }
        });

        followScreenButton = (TextView) findViewById(R.id.font_settings_follow_screen_luminosity);
        followScreenButton.setOnClickListener(this);

        fontSizeText = (TextView) findViewById(R.id.dialog_settings_font_fontsize);
        findViewById(R.id.dialog_settings_font_fontsize_reduce).setOnClickListener(this);
        findViewById(R.id.dialog_settings_font_fontsize_increase).setOnClickListener(this);

        colorList = (RecyclerView) findViewById(R.id.dialog_font_settings_background_color_choose);
        // Horizontal and not reversed, so colors run left to right in adapter order.
        colorList.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(ReadBackgroundItem item) {
                presenter.onColorSelected(item);
            }
        });
        colorList.setAdapter(colorAdapter);

        keepBrightCheck = (CheckBox) findViewById(R.id.dialog_font_settings_keep_bright_check);
        // The initial state is set before any change listener exists, so this does not reach the
        // presenter. bindKeepBrightCheckbox attaches the listener later.
        keepBrightCheck.setChecked(keepBright);
        // The presenter registers itself with this dialog
        new FontSettingsPresenter(this, brightnessView);
    }

    @Override
    public void bindKeepBrightCheckbox() {
        // Called through the presenter's onDialogShown, after the checkbox already shows the value
        // passed to the constructor, so only later user changes call onKeepBrightChanged.
        keepBrightCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.onKeepBrightChanged(isChecked);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showFontSize(int fontSize) {
        // Concatenating with an empty string makes the int a CharSequence. Passing the int alone
        // would pick the setText overload that takes a string resource id.
        this.fontSizeText.setText("" + fontSize);
    }

    @Override
    public void onResult(FontSettingsContract.Presenter presenter) {
        // Stored before onDialogShown so every later callback finds it set, including the checkbox
        // listener that call binds.
        this.presenter = presenter;
        presenter.onDialogShown();
    }

    @Override
    public void showLuminosity(Brightness brightness) {
        // The button is styled as selected or normal according to follow mode, and the slider
        // shows the given luminosity either way.
        if (brightness.isFollowScreen()) {
            this.followScreenButton.setBackgroundResource(
                    R.drawable.bg_follow_screen_lumi_selected);
            this.followScreenButton.setTextColor(Color.parseColor("#b93221"));
        } else {
            this.followScreenButton.setBackgroundResource(
                    R.drawable.bg_follow_screen_lumi_normal);
            this.followScreenButton.setTextColor(Color.parseColor("#ffffff"));
        }
        this.luminositySlider.setValue(brightness.getLuminosity());
    }

    @Override
    public void showColors(List<ReadBackgroundItem> colors) {
        this.colorAdapter.setColors(colors);
    }

    @Override
    public void scrollToSelectedColor() {
        // When no color is selected this scrolls to the first one.
        int pos = colorAdapter.findSelectedIndex();
        colorList.scrollToPosition(pos);
    }

    @Override
    public void onClick(View v) {
        // Follow-screen and font size taps go to the presenter. The content panel and any other id
        // fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.font_settings_follow_screen_luminosity:
                presenter.onFollowScreenToggled();
                break;
            case R.id.dialog_settings_font_fontsize_reduce:
                presenter.onFontSizeReduced();
                break;
            case R.id.dialog_settings_font_fontsize_increase:
                presenter.onFontSizeIncreased();
                break;
            case R.id.dialog_font_settings_background:
            case R.id.dialog_font_settings_scrollable:
                dismiss();
                break;
            default:
                break;
        }
    }
}
