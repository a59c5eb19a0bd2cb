/*
 * Shows and edits the audio effects of the bound playback service: five equalizer bands drawn as a
 * line chart and as seek bars, a preset tab strip, bass boost and virtualizer dials, stream volume
 * and reverb presets. The fragment binds to PlayService in onCreate, and only when
 * onServiceConnected hands over the EqualizerService does setupChart fill the chart data and band
 * levels and then call setupViews to wire every control. The preset tab listener and the band seek
 * bars share bandLevels and chartData; each rewrites the array and pushes it into the chart. Tab 0
 * is the custom preset and tab n is equalizer preset n-1, and onStop writes the current state into
 * EqualizerSettings and stores it as JSON in Prefs.
 */
package com.syrelia.playerfree.equalizer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.audiofx.PresetReverb;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseFragment;
import com.syrelia.playerfree.databinding.EqualizerBinding;
import com.syrelia.playerfree.equalizer.settings.EqualizerSettings;
import com.syrelia.playerfree.util.Logger;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.widget.CircleSeekBar;

/**
 * The fragment is its own ServiceConnection and also the one listener shared by all five band seek
 * bars, which onProgressChanged tells apart by view id.
 */
public class EqualizerFragment extends BaseFragment<EqualizerBinding> implements ServiceConnection,
        SeekBar.OnSeekBarChangeListener {


    /**
     * Null until onServiceConnected sets it and cleared again on disconnect; setupChart and
     * setupViews run only after it has been set.
     */
    private EqualizerService equalizerService;
    private OnEqualizerListener listener;
    /**
     * One point per band, labelled by center frequency; preset changes and band bar moves refresh
     * its values from bandLevels through updateValues.
     */
    private com.db.chart.model.LineSet chartData;
    /**
     * Five current band levels in the units getBandLevel returns; they feed the chart, the seek
     * bar positions and, in onStop, the saved settings.
     */
    private float bandLevels[];
    /**
     * True while tab 0, the custom preset, is selected; onStop uses it to choose which preset
     * position to save.
     */
    private boolean isCustomTab = false;

    public static EqualizerFragment newInstance() {
        return new EqualizerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The connection arrives asynchronously, so no view is wired here; that happens in
        // onServiceConnected once the service is available.
        bindPlayService();
    }

    private void bindPlayService() {
        Intent intent = new Intent(getContext(), PlayService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; binding goes through the
        // activity, and onDestroy unbinds through it as well.
        getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }


    /**
     * Works on exactly five bands, indexes 0 to 4, and must run before setupViews because
     * setupViews reads both chartData and bandLevels.
     */
    private void setupChart() {
        chartData = new com.db.chart.model.LineSet();
        bandLevels = new float[5];
        for (int i = 0; i < 5; i++) {
            int bandLevel = equalizerService.getBandLevel((short) i);

            StringBuffer stringBuffer = new StringBuffer();
            int hz;
            // Example: a center frequency of 3600000 gives hz 3600, which is over 1000, so the
            // label is 3KHZ after integer division; 60000 gives 60 and the label 60HZ; exactly
            // 1000 stays 1000HZ because the test is strict.
            if ((hz = (equalizerService.getCenterFreq((short) i) / 1000)) > 1000) {
                stringBuffer.append(hz / 1000).append("KHZ");
            } else {
                stringBuffer.append(hz).append("HZ");
            }
            // Center frequencies are divided by 1000 to give Hz, and labels above 1000 Hz use KHZ.
            chartData.addPoint(stringBuffer.toString(), bandLevel);
            bandLevels[i] = bandLevel;
        }
        // Draws the band curve as straight segments in the chart line color.
        chartData.setColor(getResources().getColor(R.color.char_line)).setThickness(8.0F).setSmooth(false);
        setupViews();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_equalizer;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host activity implements OnEqualizerListener;
        // otherwise it stays null.
        if (context instanceof OnEqualizerListener) {
            listener = (OnEqualizerListener) context;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call made in onCreate.
        getActivity().unbindService(this);
    }

    /**
     * Called once from setupChart after the service is connected; it builds the preset tabs, then
     * the chart and band bars from bandLevels, then the bass, virtualizer, volume and reverb
     * controls.
     */
    private void setupViews() {
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        EqualizerSettings settings = equalizerService.getSettings();
        if (settings != null) {
            binding.equalizerSwitch.setChecked(settings.isEqualizerEnabled());
        }
        binding.equalizerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //**设置状态
                equalizerService.getSettings().setEqualizerEnabled(b);
                // The single switch turns all four effects on or off together, and the mask covers
                // the controls while they are off.
                equalizerService.setVirtualizerEnabled(b);
                equalizerService.setBassBoostEnabled(b);
                equalizerService.setEqualizerEnabled(b);
                equalizerService.setReverbEnabled(b);

                binding.disabledMask.setVisibility(b ? View.GONE : View.VISIBLE);
            }
        });
        // The switch was checked before its listener was attached, so the mask is synced to that
        // initial state here.
        binding.disabledMask.setVisibility(binding.equalizerSwitch.isChecked() ? View.GONE : View.VISIBLE);
        //**预设
        binding.presetTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        binding.presetTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // A 4dp size in pixels; the custom tab gets three times that as left padding, and preset
        // tabs get it on both sides.
        int prefixM = ((int) getResources().getDimension(R.dimen.common_size_4dp));
        ViewGroup customTabLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.equalizer_tab, null, false);
        final RadioButton customPresetBtn = (RadioButton) (customTabLayout.findViewById(R.id.tab_rb));
        customPresetBtn.setText(getResources().getString(R.string.custom));
        // Added first, so the custom tab is always position 0; the tag holds its RadioButton so
        // the tab listeners can check and uncheck it.
        binding.presetTabLayout.addTab(binding.presetTabLayout.newTab().setCustomView(customTabLayout).setTag(customPresetBtn));

        // After addTab the custom view has a tab container as parent; padding and background are
        // adjusted on that container.
        ViewGroup p = (ViewGroup) customTabLayout.getParent();
        if (p != null) {
            p.setPadding(prefixM * 3, 0, prefixM, 0);
            p.setBackground(null);
        }
        //*设置预设的名称
        try {
            if (equalizerService.equalizer != null) {
                // Presets are appended in index order, so preset i lands at tab i+1; if the effect
                // throws, the catch below leaves the tabs added so far, at least the custom one.
                for (short i = 0; i < equalizerService.equalizer.getNumberOfPresets(); i++) {
                    final ViewGroup tabView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.equalizer_tab, null, false);
                    final RadioButton presetBtn = (RadioButton) (tabView.findViewById(R.id.tab_rb));
                    presetBtn.setText(equalizerService.equalizer.getPresetName(i));
                    binding.presetTabLayout.addTab(binding.presetTabLayout.newTab().setCustomView(tabView).setTag(presetBtn));

                    ViewGroup p1 = (ViewGroup) tabView.getParent();
                    if (p1 != null) {
                        p1.setPadding(prefixM, 0, prefixM, 0);
                        p1.setBackground(null);

                    }
                }
            }
        } catch (RuntimeException r) {
            r.printStackTrace();
        }

        binding.presetTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final int pos = tab.getPosition();
                // Example: selecting tab 3 applies preset 2. The band levels are then read back
                // because the preset changed them, and the bars and chart are refreshed.
                if (pos != 0) {
                    try {
                        if (equalizerService.equalizer != null) {
                            equalizerService.equalizer.usePreset((short) (pos - 1));

                            for (short i = 0; i < 5; i++) {
                                bandLevels[i] = equalizerService.getBandLevel(i);
                            }
                            final int rang = equalizerService.getMaxBandLevel() - equalizerService.getMinBandLevel();
                            // updateBandSeekBars detaches the listener while setting progress, so
                            // a preset change does not reach onProgressChanged, which would jump
                            // back to the custom tab.
                            updateBandSeekBars(rang, bandLevels);
                            //**重新设置数据

                            chartData.updateValues(bandLevels);
                            binding.chartView.notifyDataUpdate();
                        }
                    } catch (RuntimeException r) {

                        r.printStackTrace();
                    }

                    // The flag is cleared even when the preset could not be applied.
                    isCustomTab = false;
                } else {
                    isCustomTab = true;
                }
                // The tab's RadioButton mirrors the selection so that only the selected tab shows
                // as checked.
                Object tag = tab.getTag();
                if (tag != null) {
                    RadioButton radioButton = (RadioButton) tag;
                    radioButton.setChecked(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Object tag = tab.getTag();
                if (tag != null) {
                    RadioButton radioButton = (RadioButton) tag;
                    radioButton.setChecked(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting only restores the flag and the radio check; no preset is applied
                // again.
                final int pos = tab.getPosition();
                if (pos != 0) {
                    isCustomTab = false;
                } else {
                    isCustomTab = true;
                }
                Object tag = tab.getTag();
                if (tag != null) {
                    RadioButton radioButton = (RadioButton) tag;
                    radioButton.setChecked(true);
                }
            }
        });

        // The saved position is a tab index, so 0 means custom; it is used only when it is below
        // the tab count, and it is applied after a short delay through selectTab, which reads the
        // strip width.
        final short presetPos = equalizerService.getSettings().getPresetPos();
        if (presetPos < binding.presetTabLayout.getTabCount()) {
            binding.presetTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectTab(presetPos);
                }
            }, 100);
        }
        //**均衡参数
        binding.chartView.setXAxis(false);
        binding.chartView.setYAxis(false);
        binding.chartView.setYLabels(com.db.chart.renderer.AxisRenderer.LabelPosition.NONE);
        binding.chartView.setXLabels(com.db.chart.renderer.AxisRenderer.LabelPosition.OUTSIDE);

        binding.chartView.setFontSize((int) getResources().getDimension(R.dimen.char_font_size));
        binding.chartView.setAxisLabelsSpacing((int) getResources().getDimension(R.dimen.common_size_8dp));

        final int minBandLevel = equalizerService.getMinBandLevel();
        final int maxBandLevel = equalizerService.getMaxBandLevel();
        // Axis bounds are set only when the service reports a proper range with min below max.
        if (minBandLevel < maxBandLevel) {
            binding.chartView.setAxisBorderValues(minBandLevel, maxBandLevel);
        }
        binding.chartView.setLabelsColor(getResources().getColor(R.color.white_30p_color));

        // Levels are divided by 100 for display, for example 1500 is shown as 15 and -1500 as -15.
        binding.maxLevelText.setText(String.valueOf(equalizerService.getMaxBandLevel() / 100));
        binding.minLevelText.setText(String.valueOf(equalizerService.getMinBandLevel() / 100));
        binding.chartView.addData(chartData);
        binding.chartView.show();
        // Example: min -1500 and max 1500 give rang 3000, so each band bar runs from 0 to 3000.
        final int rang = equalizerService.getMaxBandLevel() - equalizerService.getMinBandLevel();
        updateBandSeekBars(rang, bandLevels);

        //**低音
        binding.bassSeekBar.setMaxProcess(1000);
        binding.bassSeekBar.setCurProcess(equalizerService.getBassBoostStrength());
        binding.bassSeekBar.setOnSeekBarChangeListener(new CircleSeekBar.OnCircleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircleSeekBar seekBar, int progress) {
                equalizerService.setBassBoostStrength(progress);

            }
        });
        binding.virtualizerSeekBar.setMaxProcess(1000);
        binding.virtualizerSeekBar.setCurProcess(equalizerService.getVirtualizerStrength());
        binding.virtualizerSeekBar.setOnSeekBarChangeListener(new CircleSeekBar.OnCircleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircleSeekBar seekBar, int progress) {
                equalizerService.setVirtualizerStrength(progress);
            }
        });

        //**音量
        final AudioManager systemService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        final int volumeMax = systemService.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final int volumeCurrent = systemService.getStreamVolume(AudioManager.STREAM_MUSIC);

        binding.volumeSeekBar.setMax(volumeMax);
        binding.volumeSeekBar.setProgress(volumeCurrent);
        binding.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Flags 0 set the volume without showing the system volume UI; this runs on every
                // progress change.
                systemService.setStreamVolume(AudioManager.STREAM_MUSIC,
                        i, 0);
                Logger.debug(EqualizerService.TAG, "设置音量：" + i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //*预设置混响
        if (null != equalizerService.presetReverb) {
            try {
                // The six presets are split over two radio groups, none, medium room and medium
                // hall in group 1 and small room, large room and large hall in group 2, so the
                // current preset is checked in whichever group holds it.
                switch (equalizerService.presetReverb.getPreset()) {
                    case PresetReverb.PRESET_NONE:
                        binding.reverbGroup1.check(R.id.rb_shut_down);
                        break;
                    case PresetReverb.PRESET_SMALLROOM:
                        binding.reverbGroup2.check(R.id.rb_small_room);
                        break;
                    case PresetReverb.PRESET_MEDIUMROOM:
                        binding.reverbGroup1.check(R.id.rb_medium_room);
                        break;
                    case PresetReverb.PRESET_LARGEROOM:
                        binding.reverbGroup2.check(R.id.rb_large_room);
                        break;
                    case PresetReverb.PRESET_MEDIUMHALL:
                        binding.reverbGroup1.check(R.id.rb_medium_center_hall);
                        break;
                    case PresetReverb.PRESET_LARGEHALL:
                        binding.reverbGroup2.check(R.id.rb_large_center_hall);
                        break;
                        default:

                        break;
                }
            } catch (RuntimeException r) {
                r.printStackTrace();
            }
            // Because the presets span two groups, checking one clears the other so at most one of
            // the six is checked. clearCheck fires the other group's listener with id -1, which
            // takes the default branch and leaves isChecked false, so the clearing does not bounce
            // back.
            binding.reverbGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    boolean isChecked = false;
                    try {
                        switch (i) {
                            case R.id.rb_shut_down:
                                // The button state is read again so that a preset is applied only
                                // when its button actually ends up checked.
                                isChecked = binding.rbShutDown.isChecked();
                                if (isChecked) {
                                    equalizerService.presetReverb.setPreset(PresetReverb.PRESET_NONE);
                                }
                                break;
                            case R.id.rb_medium_room:
                                isChecked = binding.rbMediumRoom.isChecked();
                                if (isChecked) {
                                    equalizerService.presetReverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
                                }
                                break;
                            case R.id.rb_medium_center_hall:
                                isChecked = binding.rbMediumCenterHall.isChecked();
                                if (isChecked) {
                                    equalizerService.presetReverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
                                }
                                break;
                                default:
                                break;
                        }
                    } catch (RuntimeException r) {
                        r.printStackTrace();
                    }
                    if (isChecked) {
                        binding.reverbGroup2.clearCheck();
                    }
                }
            });
            binding.reverbGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    boolean isChecked = false;
                    try {
                        switch (i) {
                            case R.id.rb_small_room:
                                isChecked = binding.rbSmallRoom.isChecked();
                                if (isChecked) {
                                    equalizerService.presetReverb.setPreset(PresetReverb.PRESET_SMALLROOM);
                                }
                                break;
                            case R.id.rb_large_room:
                                isChecked = binding.rbLargeRoom.isChecked();
                                if (isChecked) {
                                    equalizerService.presetReverb.setPreset(PresetReverb.PRESET_LARGEROOM);
                                }
                                break;
                            case R.id.rb_large_center_hall:
                                isChecked = binding.rbLargeCenterHall.isChecked();
                                if (isChecked) {
                                    equalizerService.presetReverb.setPreset(PresetReverb.PRESET_LARGEHALL);

                                }
                                break;
                            default:

                                break;
                        }
                    } catch (RuntimeException r) {
                        r.printStackTrace();
                    }
                    if (isChecked) {
                        binding.reverbGroup1.clearCheck();
                    }
                }
            });
        }
    }

    /**
     * Scrolls the strip by its width, then selects the tab; selection runs onTabSelected, which
     * applies the preset for that position.
     */
    private void selectTab(int position) {
        binding.presetTabLayout.setScrollX(binding.presetTabLayout.getWidth());
        TabLayout.Tab tab = binding.presetTabLayout.getTabAt(position);
        tab.select();
    }

    /**
     * Maps each level into 0..rang by subtracting the minimum level; for example with min -1500 a
     * level of 300 becomes progress 1800. The listener is removed around setProgress so the update
     * does not act as a user change.
     */
    private void updateBandSeekBars(int rang, float[] bandLevels) {
        for (int i = 0; i < 5; i++) {
            SeekBar seekBar;
            switch (i) {
                case 0:
                    seekBar = binding.seekBar1;
                    break;
                case 1:
                    seekBar = binding.seekBar2;
                    break;
                case 2:
                    seekBar = binding.seekBar3;
                    break;
                case 3:
                    seekBar = binding.seekBar4;
                    break;
                case 4:
                    seekBar = binding.seekBar5;
                    break;
                default:
                    seekBar = null;
                    break;
            }
            if (seekBar != null) {
                seekBar.setOnSeekBarChangeListener(null);
                seekBar.setMax(rang);
                seekBar.setProgress((int) (bandLevels[i] - equalizerService.getMinBandLevel()));
                seekBar.setOnSeekBarChangeListener(this);
            }
        }


    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // setupChart runs only when the binder yields a non-null equalizer service; otherwise
        // nothing is wired.
        equalizerService = ((PlayService.LocalBinder) iBinder).getEqualizerService();
        if (equalizerService != null) {
            setupChart();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        if (equalizerService != null) {
            equalizerService = null;
        }
    }

    /**
     * Any band bar change marks the setting as custom by selecting tab 0, then turns progress back
     * into a level, for example progress 1800 with min -1500 gives 300.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        //*选中一个数值后，选择框放在自定义的预设中，手动调整了，因为置空为手动预设设置
        binding.presetTabLayout.getTabAt(0).select();
        i = i + equalizerService.getMinBandLevel();
        // An unknown seek bar id falls through and is treated as band 0.
        int bandPointId = 0;
        switch (seekBar.getId()) {
            case R.id.seekBar1:
                bandPointId = 0;
                break;
            case R.id.seekBar2:
                bandPointId = 1;
                break;
            case R.id.seekBar3:
                bandPointId = 2;
                break;
            case R.id.seekBar4:
                bandPointId = 3;
                break;
            case R.id.seekBar5:
                bandPointId = 4;
                break;
            default:
                break;
        }
        if (equalizerService.equalizer != null) {

            equalizerService.setBandLevel(bandPointId, i);
            // The level is read back after setting it, so the array and chart hold what the
            // service reports.
            bandLevels[bandPointId] = equalizerService.getBandLevel((short) bandPointId);


            chartData.updateValues(bandLevels);
            binding.chartView.notifyDataUpdate();
        }

    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Nothing is saved unless the service is connected.
        if (equalizerService != null) {
            EqualizerSettings settings = equalizerService.getSettings();
            settings.setEqualizerEnabled(binding.equalizerSwitch.isChecked());
            // A custom setting is saved as tab 0; otherwise the preset index plus one gives its
            // tab position, and both no current preset (-1) and a thrown exception are saved as 1.
            if (isCustomTab) {
                settings.setPresetPos((short) 0);
            } else {
                try {
                    int pos = equalizerService.equalizer.getCurrentPreset();
                    if (pos == -1) {
                        pos = 1;
                    } else {
                        pos = pos + 1;

                    }
                    settings.setPresetPos((short) pos);
                } catch (RuntimeException r) {
                    r.printStackTrace();
                    settings.setPresetPos((short) 1);

                }

            }
            // Effects that are absent are saved with strength 0, as is the reverb preset when it
            // is absent or throws.
            settings.setBassStrength((short)(equalizerService.bassBoost== null?0:equalizerService.getBassBoostStrength()));
            try {
                settings.setReverbPreset(equalizerService.presetReverb == null?(short) 0:equalizerService.presetReverb.getPreset());
            } catch (RuntimeException r) {
                r.printStackTrace();
                settings.setReverbPreset((short) 0);
            }
            settings.setVirtualStrength((short)(equalizerService.virtualizer == null?0:equalizerService.getVirtualizerStrength()));
            // The band levels array is stored as the seek bar positions, and the whole settings
            // object is then serialized to JSON under one preferences key.
            settings.setSeekbarpos(bandLevels);
            Prefs.putString("EQUALIZER_DATA", new com.google.gson.GsonBuilder().create().toJson(settings));
        }
    }

    /**
     * A marker interface with no methods; onAttach uses it only to decide whether to keep the host
     * as listener.
     */
    public interface OnEqualizerListener {

    }
}
