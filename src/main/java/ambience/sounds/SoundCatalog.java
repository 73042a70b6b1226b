/*
 * Maps thirteen sound categories to Android resource ids. For each category it holds one array of
 * raw audio resource ids and three arrays of view ids, named as buttons, bar buttons and volume
 * buttons. A single static initializer fills every array once, when the class is first used, and
 * then appends all thirteen sound arrays into one list. Within a category the four arrays share a
 * length and are filled slot by slot in one order, so slot i of one array lines up with slot i of
 * the other three. The public static getters return the stored arrays and the list themselves, so
 * a write made through any getter is seen by every other caller.
 */
package ambience.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import it.mm.android.ambience.R;

/**
 * Holds only static state and static methods. Every array and the list are created during class
 * initialization, which the JVM runs a single time on first use, before any getter can return.
 */
public class SoundCatalog {

    /**
     * Rain is the only category whose sound array is allocated at its declaration. Field
     * initializers and static blocks run in source order, so this nine-slot array exists before
     * the static block writes into it. Its sounds take positions 0 through 8 of allSounds.
     */
    private static final Integer[] rainSounds = new Integer[9];
    /**
     * Declared final without a value, so the static block must assign each of these blank finals
     * exactly once or the class does not compile. Final fixes only the reference; the array slots
     * stay writable.
     */
    private static final Integer[] rainButtons;
    private static final Integer[] rainBarButtons;
    private static final Integer[] rainVolumeButtons;

    /**
     * Ocean holds twelve entries per array. In allSounds its sounds take positions 9 through 20,
     * right after the nine rain sounds.
     */
    private static final Integer[] oceanSounds;
    private static final Integer[] oceanButtons;
    private static final Integer[] oceanBarButtons;
    private static final Integer[] oceanVolumeButtons;

    /**
     * Water holds six entries per array, at allSounds positions 21 through 26.
     */
    private static final Integer[] waterSounds;
    private static final Integer[] waterButtons;
    private static final Integer[] waterBarButtons;
    private static final Integer[] waterVolumeButtons;

    /**
     * Air and fire share one category of twelve entries per array. In allSounds they take
     * positions 27 through 38.
     */
    private static final Integer[] airFireSounds;
    private static final Integer[] airFireButtons;
    private static final Integer[] airFireBarButtons;
    private static final Integer[] airFireVolumeButtons;

    /**
     * Nature day is the largest category, with fifteen entries per array, at allSounds positions
     * 39 through 53.
     */
    private static final Integer[] natureDaySounds;
    private static final Integer[] natureDayButtons;
    private static final Integer[] natureDayBarButtons;
    private static final Integer[] natureDayVolumeButtons;

    /**
     * Nature night holds nine entries per array, at allSounds positions 54 through 62.
     */
    private static final Integer[] natureNightSounds;
    private static final Integer[] natureNightButtons;
    private static final Integer[] natureNightBarButtons;
    private static final Integer[] natureNightVolumeButtons;

    /**
     * Music holds nine entries per array, at allSounds positions 63 through 71.
     */
    private static final Integer[] musicSounds;
    private static final Integer[] musicButtons;
    private static final Integer[] musicBarButtons;
    private static final Integer[] musicVolumeButtons;

    /**
     * Oriental holds twelve entries per array, at allSounds positions 72 through 83.
     */
    private static final Integer[] orientalSounds;
    private static final Integer[] orientalButtons;
    private static final Integer[] orientalBarButtons;
    private static final Integer[] orientalVolumeButtons;

    /**
     * Zen holds seven entries per array, at allSounds positions 84 through 90.
     */
    private static final Integer[] zenSounds;
    private static final Integer[] zenButtons;
    private static final Integer[] zenBarButtons;
    private static final Integer[] zenVolumeButtons;

    /**
     * City holds nine entries per array, at allSounds positions 91 through 99.
     */
    private static final Integer[] citySounds;
    private static final Integer[] cityButtons;
    private static final Integer[] cityBarButtons;
    private static final Integer[] cityVolumeButtons;

    /**
     * Home holds twelve entries per array, at allSounds positions 100 through 111.
     */
    private static final Integer[] homeSounds;
    private static final Integer[] homeButtons;
    private static final Integer[] homeBarButtons;
    private static final Integer[] homeVolumeButtons;

    /**
     * Binaural holds nine entries per array, at allSounds positions 112 through 120.
     */
    private static final Integer[] binauralSounds;
    private static final Integer[] binauralButtons;
    private static final Integer[] binauralBarButtons;
    private static final Integer[] binauralVolumeButtons;

    /**
     * Noise is the smallest category, with three entries per array. It fills the last allSounds
     * positions, 121 through 123.
     */
    private static final Integer[] noiseSounds;
    private static final Integer[] noiseButtons;
    private static final Integer[] noiseBarButtons;
    private static final Integer[] noiseVolumeButtons;

    /**
     * Flat list of every sound resource id, built last in the static block by appending the
     * thirteen sound arrays in a fixed category order. It ends with 124 entries
     * (9+12+6+12+15+9+9+12+7+9+12+9+3). Being a List, it keeps any repeated id rather than
     * dropping it.
     */
    private static final List<Integer> allSounds;

    static {

        // RAIN
        rainSounds[0] = R.raw.rain_morning_rain;
        // Each slot receives an int resource id from the generated R.raw class, autoboxed to
        // Integer; the array stores ids only, not loaded audio. Slot order here sets both the
        // pairing with the three rain view-id arrays and the order of these sounds in allSounds.
        rainSounds[1] = R.raw.rain_umbrella;
        rainSounds[2] = R.raw.rain_thunders;
        rainSounds[3] = R.raw.rain_light;
        rainSounds[4] = R.raw.rain_heavy;
        rainSounds[5] = R.raw.rain_distant_thunder;
        rainSounds[6] = R.raw.rain_tent;
        rainSounds[7] = R.raw.rain_window;
        rainSounds[8] = R.raw.rain_roof;

        // Sized to match rainSounds, and slot i holds the view id paired with rainSounds slot i. A
        // change of length or order in one rain array has to be made in all four rain arrays, or a
        // slot would point at a different sound's control.
        rainButtons = new Integer[9];
        rainButtons[0] = R.id.btnRain1;
        rainButtons[1] = R.id.btnRain2;
        rainButtons[2] = R.id.btnRain3;
        rainButtons[3] = R.id.btnRain4;
        rainButtons[4] = R.id.btnRain5;
        rainButtons[5] = R.id.btnRain6;
        rainButtons[6] = R.id.btnRain7;
        rainButtons[7] = R.id.btnRain8;
        rainButtons[8] = R.id.btnRain9;

        // Follows the same nine-slot order as rainButtons but with a separate set of view ids, so
        // one index reaches both the button and the bar control for a given rain sound.
        rainBarButtons = new Integer[9];
        rainBarButtons[0] = R.id.barBtnRain1;
        rainBarButtons[1] = R.id.barBtnRain2;
        rainBarButtons[2] = R.id.barBtnRain3;
        rainBarButtons[3] = R.id.barBtnRain4;
        rainBarButtons[4] = R.id.barBtnRain5;
        rainBarButtons[5] = R.id.barBtnRain6;
        rainBarButtons[6] = R.id.barBtnRain7;
        rainBarButtons[7] = R.id.barBtnRain8;
        rainBarButtons[8] = R.id.barBtnRain9;

        // Third parallel id array for rain. For example, slot 8 pairs volBtnRain9 with
        // R.raw.rain_roof in rainSounds slot 8.
        rainVolumeButtons = new Integer[9];
        rainVolumeButtons[0] = R.id.volBtnRain1;
        rainVolumeButtons[1] = R.id.volBtnRain2;
        rainVolumeButtons[2] = R.id.volBtnRain3;
        rainVolumeButtons[3] = R.id.volBtnRain4;
        rainVolumeButtons[4] = R.id.volBtnRain5;
        rainVolumeButtons[5] = R.id.volBtnRain6;
        rainVolumeButtons[6] = R.id.volBtnRain7;
        rainVolumeButtons[7] = R.id.volBtnRain8;
        rainVolumeButtons[8] = R.id.volBtnRain9;

        // OCEAN
        oceanSounds = new Integer[12];
        // Twelve slots, filled in the order the three ocean id arrays below also use. For example,
        // slot 11 here (R.raw.ocean_cabin) belongs with btnOcean12, barBtnOcean12 and
        // volBtnOcean12.
        oceanSounds[0] = R.raw.ocean_calm_waves;
        oceanSounds[1] = R.raw.ocean_waves;
        oceanSounds[2] = R.raw.ocean_seagulls;
        oceanSounds[3] = R.raw.ocean_diver;
        oceanSounds[4] = R.raw.ocean_dolphins;
        oceanSounds[5] = R.raw.ocean_sailboat;
        oceanSounds[6] = R.raw.ocean_whale;
        oceanSounds[7] = R.raw.ocean_foghorn;
        oceanSounds[8] = R.raw.ocean_harbor;
        oceanSounds[9] = R.raw.ocean_rough;
        oceanSounds[10] = R.raw.ocean_ferry;
        oceanSounds[11] = R.raw.ocean_cabin;

        // Here the number at the end of each id name runs 1 to 12 in slot order, so that number
        // minus one equals the slot. This does not hold in every category; the air and fire,
        // nature day and city arrays break it.
        oceanButtons = new Integer[12];
        oceanButtons[0] = R.id.btnOcean1;
        oceanButtons[1] = R.id.btnOcean2;
        oceanButtons[2] = R.id.btnOcean3;
        oceanButtons[3] = R.id.btnOcean4;
        oceanButtons[4] = R.id.btnOcean5;
        oceanButtons[5] = R.id.btnOcean6;
        oceanButtons[6] = R.id.btnOcean7;
        oceanButtons[7] = R.id.btnOcean8;
        oceanButtons[8] = R.id.btnOcean9;
        oceanButtons[9] = R.id.btnOcean10;
        oceanButtons[10] = R.id.btnOcean11;
        oceanButtons[11] = R.id.btnOcean12;

        // Kept in the same order as oceanButtons, so a slot found in one ocean id array selects
        // the same sound in the other two.
        oceanBarButtons = new Integer[12];
        oceanBarButtons[0] = R.id.barBtnOcean1;
        oceanBarButtons[1] = R.id.barBtnOcean2;
        oceanBarButtons[2] = R.id.barBtnOcean3;
        oceanBarButtons[3] = R.id.barBtnOcean4;
        oceanBarButtons[4] = R.id.barBtnOcean5;
        oceanBarButtons[5] = R.id.barBtnOcean6;
        oceanBarButtons[6] = R.id.barBtnOcean7;
        oceanBarButtons[7] = R.id.barBtnOcean8;
        oceanBarButtons[8] = R.id.barBtnOcean9;
        oceanBarButtons[9] = R.id.barBtnOcean10;
        oceanBarButtons[10] = R.id.barBtnOcean11;
        oceanBarButtons[11] = R.id.barBtnOcean12;

        // Same ocean slot order once more; slot 0 pairs volBtnOcean1 with R.raw.ocean_calm_waves.
        oceanVolumeButtons = new Integer[12];
        oceanVolumeButtons[0] = R.id.volBtnOcean1;
        oceanVolumeButtons[1] = R.id.volBtnOcean2;
        oceanVolumeButtons[2] = R.id.volBtnOcean3;
        oceanVolumeButtons[3] = R.id.volBtnOcean4;
        oceanVolumeButtons[4] = R.id.volBtnOcean5;
        oceanVolumeButtons[5] = R.id.volBtnOcean6;
        oceanVolumeButtons[6] = R.id.volBtnOcean7;
        oceanVolumeButtons[7] = R.id.volBtnOcean8;
        oceanVolumeButtons[8] = R.id.volBtnOcean9;
        oceanVolumeButtons[9] = R.id.volBtnOcean10;
        oceanVolumeButtons[10] = R.id.volBtnOcean11;
        oceanVolumeButtons[11] = R.id.volBtnOcean12;

        // WATER
        waterSounds = new Integer[6];
        // Six water slots; the three water id arrays below end in 1 to 6 in slot order.
        waterSounds[0] = R.raw.water_river;
        waterSounds[1] = R.raw.water_brook;
        waterSounds[2] = R.raw.water_creek;
        waterSounds[3] = R.raw.water_waterfall;
        waterSounds[4] = R.raw.water_drops;
        waterSounds[5] = R.raw.water_canoe;

        waterButtons = new Integer[6];
        waterButtons[0] = R.id.btnWater1;
        waterButtons[1] = R.id.btnWater2;
        waterButtons[2] = R.id.btnWater3;
        waterButtons[3] = R.id.btnWater4;
        waterButtons[4] = R.id.btnWater5;
        waterButtons[5] = R.id.btnWater6;

        waterBarButtons = new Integer[6];
        waterBarButtons[0] = R.id.barBtnWater1;
        waterBarButtons[1] = R.id.barBtnWater2;
        waterBarButtons[2] = R.id.barBtnWater3;
        waterBarButtons[3] = R.id.barBtnWater4;
        waterBarButtons[4] = R.id.barBtnWater5;
        waterBarButtons[5] = R.id.barBtnWater6;

        waterVolumeButtons = new Integer[6];
        waterVolumeButtons[0] = R.id.volBtnWater1;
        waterVolumeButtons[1] = R.id.volBtnWater2;
        waterVolumeButtons[2] = R.id.volBtnWater3;
        waterVolumeButtons[3] = R.id.volBtnWater4;
        waterVolumeButtons[4] = R.id.volBtnWater5;
        waterVolumeButtons[5] = R.id.volBtnWater6;

        // AIR & FIRE
        airFireSounds = new Integer[12];
        // The first nine slots take R.raw.air_ resources and the last three take R.raw.fire_
        // resources. allSounds inherits this order at positions 27 to 38.
        airFireSounds[0] = R.raw.air_light_wind;
        airFireSounds[1] = R.raw.air_strong_wind;
        airFireSounds[2] = R.raw.air_wind_mountain;
        airFireSounds[3] = R.raw.air_wind_door;
        airFireSounds[4] = R.raw.air_wind_tree;
        airFireSounds[5] = R.raw.air_bamboo;
        airFireSounds[6] = R.raw.air_flag;
        airFireSounds[7] = R.raw.air_dunes;
        airFireSounds[8] = R.raw.air_desert;
        airFireSounds[9] = R.raw.fire_oil_stove;
        airFireSounds[10] = R.raw.fire_campfire;
        airFireSounds[11] = R.raw.fire_fireplace;

        airFireButtons = new Integer[12];
        airFireButtons[0] = R.id.btnAirFire1;
        airFireButtons[1] = R.id.btnAirFire2;
        airFireButtons[2] = R.id.btnAirFire3;
        airFireButtons[3] = R.id.btnAirFire4;
        // From this slot on, the number in the id name no longer matches the slot. Slot 4
        // (R.raw.air_wind_tree) gets btnAirFire7, slots 5 to 8 get 9 to 12, and the fire sounds in
        // slots 9, 10 and 11 get 8, 5 and 6. Pairing is by slot, so subtracting one from the id's
        // number does not give an index.
        airFireButtons[4] = R.id.btnAirFire7;
        airFireButtons[5] = R.id.btnAirFire9;
        airFireButtons[6] = R.id.btnAirFire10;
        airFireButtons[7] = R.id.btnAirFire11;
        airFireButtons[8] = R.id.btnAirFire12;
        airFireButtons[9] = R.id.btnAirFire8;
        airFireButtons[10] = R.id.btnAirFire5;
        airFireButtons[11] = R.id.btnAirFire6;

        airFireBarButtons = new Integer[12];
        airFireBarButtons[0] = R.id.barBtnAirFire1;
        airFireBarButtons[1] = R.id.barBtnAirFire2;
        airFireBarButtons[2] = R.id.barBtnAirFire3;
        airFireBarButtons[3] = R.id.barBtnAirFire4;
        // Repeats the sequence 7, 9, 10, 11, 12, 8, 5, 6 that airFireButtons uses from slot 4 on.
        // The bar and volume arrays must keep that exact permutation, or a slot would reach the
        // control of a different sound.
        airFireBarButtons[4] = R.id.barBtnAirFire7;
        airFireBarButtons[5] = R.id.barBtnAirFire9;
        airFireBarButtons[6] = R.id.barBtnAirFire10;
        airFireBarButtons[7] = R.id.barBtnAirFire11;
        airFireBarButtons[8] = R.id.barBtnAirFire12;
        airFireBarButtons[9] = R.id.barBtnAirFire8;
        airFireBarButtons[10] = R.id.barBtnAirFire5;
        airFireBarButtons[11] = R.id.barBtnAirFire6;

        airFireVolumeButtons = new Integer[12];
        airFireVolumeButtons[0] = R.id.volBtnAirFire1;
        airFireVolumeButtons[1] = R.id.volBtnAirFire2;
        airFireVolumeButtons[2] = R.id.volBtnAirFire3;
        airFireVolumeButtons[3] = R.id.volBtnAirFire4;
        // Same permutation again, so slot 10 (R.raw.fire_campfire) pairs with volBtnAirFire5.
        airFireVolumeButtons[4] = R.id.volBtnAirFire7;
        airFireVolumeButtons[5] = R.id.volBtnAirFire9;
        airFireVolumeButtons[6] = R.id.volBtnAirFire10;
        airFireVolumeButtons[7] = R.id.volBtnAirFire11;
        airFireVolumeButtons[8] = R.id.volBtnAirFire12;
        airFireVolumeButtons[9] = R.id.volBtnAirFire8;
        airFireVolumeButtons[10] = R.id.volBtnAirFire5;
        airFireVolumeButtons[11] = R.id.volBtnAirFire6;

        // NATURE DAY
        natureDaySounds = new Integer[15];
        // Fifteen slots; their order determines the permuted numbering in the three nature day id
        // arrays below.
        natureDaySounds[0] = R.raw.nature_day_blackbirds;
        natureDaySounds[1] = R.raw.nature_day_nightingale;
        natureDaySounds[2] = R.raw.nature_day_swallows;
        natureDaySounds[3] = R.raw.nature_day_turtledove;
        natureDaySounds[4] = R.raw.nature_day_eagle;
        natureDaySounds[5] = R.raw.nature_day_crows;
        natureDaySounds[6] = R.raw.nature_day_farm;
        natureDaySounds[7] = R.raw.nature_day_cowbells;
        natureDaySounds[8] = R.raw.nature_day_sheep;
        natureDaySounds[9] = R.raw.nature_day_horse;
        natureDaySounds[10] = R.raw.nature_day_duck;
        natureDaySounds[11] = R.raw.nature_day_cicadas;
        natureDaySounds[12] = R.raw.nature_day_train_horn;
        natureDaySounds[13] = R.raw.nature_day_carriage;
        natureDaySounds[14] = R.raw.nature_day_cow;

        natureDayButtons = new Integer[15];
        natureDayButtons[0] = R.id.btnNatureDay1;
        // Slot 1 (R.raw.nature_day_nightingale) gets btnNatureDay11, not btnNatureDay2. Across the
        // fifteen slots the id numbers run 1, 11, 10, 8, 7, 2, 3, 4, 5, 6, 12, 9, 13, 14, 15, so
        // each number from 1 to 15 appears exactly once, in that permuted order.
        natureDayButtons[1] = R.id.btnNatureDay11;
        natureDayButtons[2] = R.id.btnNatureDay10;
        natureDayButtons[3] = R.id.btnNatureDay8;
        natureDayButtons[4] = R.id.btnNatureDay7;
        natureDayButtons[5] = R.id.btnNatureDay2;
        natureDayButtons[6] = R.id.btnNatureDay3;
        natureDayButtons[7] = R.id.btnNatureDay4;
        natureDayButtons[8] = R.id.btnNatureDay5;
        natureDayButtons[9] = R.id.btnNatureDay6;
        natureDayButtons[10] = R.id.btnNatureDay12;
        natureDayButtons[11] = R.id.btnNatureDay9;
        natureDayButtons[12] = R.id.btnNatureDay13;
        natureDayButtons[13] = R.id.btnNatureDay14;
        natureDayButtons[14] = R.id.btnNatureDay15;

        natureDayBarButtons = new Integer[15];
        natureDayBarButtons[0] = R.id.barBtnNatureDay1;
        // Uses the same permutation as natureDayButtons. For instance, slot 4
        // (R.raw.nature_day_eagle) pairs with barBtnNatureDay7.
        natureDayBarButtons[1] = R.id.barBtnNatureDay11;
        natureDayBarButtons[2] = R.id.barBtnNatureDay10;
        natureDayBarButtons[3] = R.id.barBtnNatureDay8;
        natureDayBarButtons[4] = R.id.barBtnNatureDay7;
        natureDayBarButtons[5] = R.id.barBtnNatureDay2;
        natureDayBarButtons[6] = R.id.barBtnNatureDay3;
        natureDayBarButtons[7] = R.id.barBtnNatureDay4;
        natureDayBarButtons[8] = R.id.barBtnNatureDay5;
        natureDayBarButtons[9] = R.id.barBtnNatureDay6;
        natureDayBarButtons[10] = R.id.barBtnNatureDay12;
        natureDayBarButtons[11] = R.id.barBtnNatureDay9;
        natureDayBarButtons[12] = R.id.barBtnNatureDay13;
        natureDayBarButtons[13] = R.id.barBtnNatureDay14;
        natureDayBarButtons[14] = R.id.barBtnNatureDay15;

        natureDayVolumeButtons = new Integer[15];
        natureDayVolumeButtons[0] = R.id.volBtnNatureDay1;
        // Same permutation once more; slot 11 (R.raw.nature_day_cicadas) pairs with
        // volBtnNatureDay9.
        natureDayVolumeButtons[1] = R.id.volBtnNatureDay11;
        natureDayVolumeButtons[2] = R.id.volBtnNatureDay10;
        natureDayVolumeButtons[3] = R.id.volBtnNatureDay8;
        natureDayVolumeButtons[4] = R.id.volBtnNatureDay7;
        natureDayVolumeButtons[5] = R.id.volBtnNatureDay2;
        natureDayVolumeButtons[6] = R.id.volBtnNatureDay3;
        natureDayVolumeButtons[7] = R.id.volBtnNatureDay4;
        natureDayVolumeButtons[8] = R.id.volBtnNatureDay5;
        natureDayVolumeButtons[9] = R.id.volBtnNatureDay6;
        natureDayVolumeButtons[10] = R.id.volBtnNatureDay12;
        natureDayVolumeButtons[11] = R.id.volBtnNatureDay9;
        natureDayVolumeButtons[12] = R.id.volBtnNatureDay13;
        natureDayVolumeButtons[13] = R.id.volBtnNatureDay14;
        natureDayVolumeButtons[14] = R.id.volBtnNatureDay15;

        // NATURE NIGHT
        natureNightSounds = new Integer[9];
        // Nine slots, and the three nature night id arrays follow numbers 1 to 9 in slot order.
        natureNightSounds[0] = R.raw.nature_night_crickets;
        natureNightSounds[1] = R.raw.nature_night_grasshoppers;
        natureNightSounds[2] = R.raw.nature_night_owls;
        natureNightSounds[3] = R.raw.nature_night_wolves;
        natureNightSounds[4] = R.raw.nature_night_loons;
        natureNightSounds[5] = R.raw.nature_night_frogs;
        natureNightSounds[6] = R.raw.nature_night_coyote;
        natureNightSounds[7] = R.raw.nature_night_coqui;
        natureNightSounds[8] = R.raw.nature_night_whippoorwill;

        natureNightButtons = new Integer[9];
        natureNightButtons[0] = R.id.btnNatureNight1;
        natureNightButtons[1] = R.id.btnNatureNight2;
        natureNightButtons[2] = R.id.btnNatureNight3;
        natureNightButtons[3] = R.id.btnNatureNight4;
        natureNightButtons[4] = R.id.btnNatureNight5;
        natureNightButtons[5] = R.id.btnNatureNight6;
        natureNightButtons[6] = R.id.btnNatureNight7;
        natureNightButtons[7] = R.id.btnNatureNight8;
        natureNightButtons[8] = R.id.btnNatureNight9;

        natureNightBarButtons = new Integer[9];
        natureNightBarButtons[0] = R.id.barBtnNatureNight1;
        natureNightBarButtons[1] = R.id.barBtnNatureNight2;
        natureNightBarButtons[2] = R.id.barBtnNatureNight3;
        natureNightBarButtons[3] = R.id.barBtnNatureNight4;
        natureNightBarButtons[4] = R.id.barBtnNatureNight5;
        natureNightBarButtons[5] = R.id.barBtnNatureNight6;
        natureNightBarButtons[6] = R.id.barBtnNatureNight7;
        natureNightBarButtons[7] = R.id.barBtnNatureNight8;
        natureNightBarButtons[8] = R.id.barBtnNatureNight9;

        natureNightVolumeButtons = new Integer[9];
        natureNightVolumeButtons[0] = R.id.volBtnNatureNight1;
        natureNightVolumeButtons[1] = R.id.volBtnNatureNight2;
        natureNightVolumeButtons[2] = R.id.volBtnNatureNight3;
        natureNightVolumeButtons[3] = R.id.volBtnNatureNight4;
        natureNightVolumeButtons[4] = R.id.volBtnNatureNight5;
        natureNightVolumeButtons[5] = R.id.volBtnNatureNight6;
        natureNightVolumeButtons[6] = R.id.volBtnNatureNight7;
        natureNightVolumeButtons[7] = R.id.volBtnNatureNight8;
        natureNightVolumeButtons[8] = R.id.volBtnNatureNight9;

        // MUSIC
        musicSounds = new Integer[9];
        // Nine music slots; the number in each music id equals its slot plus one.
        musicSounds[0] = R.raw.music_piano;
        musicSounds[1] = R.raw.music_guitar;
        musicSounds[2] = R.raw.music_violin;
        musicSounds[3] = R.raw.music_harp;
        musicSounds[4] = R.raw.music_flute;
        musicSounds[5] = R.raw.music_sax;
        musicSounds[6] = R.raw.music_native;
        musicSounds[7] = R.raw.music_quiet_time;
        musicSounds[8] = R.raw.music_tranquility;

        musicButtons = new Integer[9];
        musicButtons[0] = R.id.btnMusic1;
        musicButtons[1] = R.id.btnMusic2;
        musicButtons[2] = R.id.btnMusic3;
        musicButtons[3] = R.id.btnMusic4;
        musicButtons[4] = R.id.btnMusic5;
        musicButtons[5] = R.id.btnMusic6;
        musicButtons[6] = R.id.btnMusic7;
        musicButtons[7] = R.id.btnMusic8;
        musicButtons[8] = R.id.btnMusic9;

        musicBarButtons = new Integer[9];
        musicBarButtons[0] = R.id.barBtnMusic1;
        musicBarButtons[1] = R.id.barBtnMusic2;
        musicBarButtons[2] = R.id.barBtnMusic3;
        musicBarButtons[3] = R.id.barBtnMusic4;
        musicBarButtons[4] = R.id.barBtnMusic5;
        musicBarButtons[5] = R.id.barBtnMusic6;
        musicBarButtons[6] = R.id.barBtnMusic7;
        musicBarButtons[7] = R.id.barBtnMusic8;
        musicBarButtons[8] = R.id.barBtnMusic9;

        musicVolumeButtons = new Integer[9];
        musicVolumeButtons[0] = R.id.volBtnMusic1;
        musicVolumeButtons[1] = R.id.volBtnMusic2;
        musicVolumeButtons[2] = R.id.volBtnMusic3;
        musicVolumeButtons[3] = R.id.volBtnMusic4;
        musicVolumeButtons[4] = R.id.volBtnMusic5;
        musicVolumeButtons[5] = R.id.volBtnMusic6;
        musicVolumeButtons[6] = R.id.volBtnMusic7;
        musicVolumeButtons[7] = R.id.volBtnMusic8;
        musicVolumeButtons[8] = R.id.volBtnMusic9;

        // ORIENTAL
        orientalSounds = new Integer[12];
        // Twelve oriental slots, paired by slot with ids numbered 1 to 12 in the arrays below.
        orientalSounds[0] = R.raw.oriental_bowls;
        orientalSounds[1] = R.raw.oriental_gong;
        orientalSounds[2] = R.raw.oriental_bells;
        orientalSounds[3] = R.raw.oriental_om;
        orientalSounds[4] = R.raw.oriental_flute;
        orientalSounds[5] = R.raw.oriental_didgeridoo;
        orientalSounds[6] = R.raw.oriental_chimes;
        orientalSounds[7] = R.raw.oriental_string;
        orientalSounds[8] = R.raw.oriental_temple;
        orientalSounds[9] = R.raw.oriental_sitar;
        orientalSounds[10] = R.raw.oriental_taiko;
        orientalSounds[11] = R.raw.oriental_shamisen;

        orientalButtons = new Integer[12];
        orientalButtons[0] = R.id.btnOriental1;
        orientalButtons[1] = R.id.btnOriental2;
        orientalButtons[2] = R.id.btnOriental3;
        orientalButtons[3] = R.id.btnOriental4;
        orientalButtons[4] = R.id.btnOriental5;
        orientalButtons[5] = R.id.btnOriental6;
        orientalButtons[6] = R.id.btnOriental7;
        orientalButtons[7] = R.id.btnOriental8;
        orientalButtons[8] = R.id.btnOriental9;
        orientalButtons[9] = R.id.btnOriental10;
        orientalButtons[10] = R.id.btnOriental11;
        orientalButtons[11] = R.id.btnOriental12;

        orientalBarButtons = new Integer[12];
        orientalBarButtons[0] = R.id.barBtnOriental1;
        orientalBarButtons[1] = R.id.barBtnOriental2;
        orientalBarButtons[2] = R.id.barBtnOriental3;
        orientalBarButtons[3] = R.id.barBtnOriental4;
        orientalBarButtons[4] = R.id.barBtnOriental5;
        orientalBarButtons[5] = R.id.barBtnOriental6;
        orientalBarButtons[6] = R.id.barBtnOriental7;
        orientalBarButtons[7] = R.id.barBtnOriental8;
        orientalBarButtons[8] = R.id.barBtnOriental9;
        orientalBarButtons[9] = R.id.barBtnOriental10;
        orientalBarButtons[10] = R.id.barBtnOriental11;
        orientalBarButtons[11] = R.id.barBtnOriental12;

        orientalVolumeButtons = new Integer[12];
        orientalVolumeButtons[0] = R.id.volBtnOriental1;
        orientalVolumeButtons[1] = R.id.volBtnOriental2;
        orientalVolumeButtons[2] = R.id.volBtnOriental3;
        orientalVolumeButtons[3] = R.id.volBtnOriental4;
        orientalVolumeButtons[4] = R.id.volBtnOriental5;
        orientalVolumeButtons[5] = R.id.volBtnOriental6;
        orientalVolumeButtons[6] = R.id.volBtnOriental7;
        orientalVolumeButtons[7] = R.id.volBtnOriental8;
        orientalVolumeButtons[8] = R.id.volBtnOriental9;
        orientalVolumeButtons[9] = R.id.volBtnOriental10;
        orientalVolumeButtons[10] = R.id.volBtnOriental11;
        orientalVolumeButtons[11] = R.id.volBtnOriental12;

        // ZEN
        zenSounds = new Integer[7];
        // Seven zen slots; the zen id arrays use numbers 1 to 7 in slot order.
        zenSounds[0] = R.raw.zen_koi_pond;
        zenSounds[1] = R.raw.zen_fountain;
        zenSounds[2] = R.raw.zen_water_flow;
        zenSounds[3] = R.raw.zen_broom;
        zenSounds[4] = R.raw.zen_rake;
        zenSounds[5] = R.raw.zen_shishi_odoshi;
        zenSounds[6] = R.raw.zen_tea_ceremony;

        zenButtons = new Integer[7];
        zenButtons[0] = R.id.btnZen1;
        zenButtons[1] = R.id.btnZen2;
        zenButtons[2] = R.id.btnZen3;
        zenButtons[3] = R.id.btnZen4;
        zenButtons[4] = R.id.btnZen5;
        zenButtons[5] = R.id.btnZen6;
        zenButtons[6] = R.id.btnZen7;

        zenBarButtons = new Integer[7];
        zenBarButtons[0] = R.id.barBtnZen1;
        zenBarButtons[1] = R.id.barBtnZen2;
        zenBarButtons[2] = R.id.barBtnZen3;
        zenBarButtons[3] = R.id.barBtnZen4;
        zenBarButtons[4] = R.id.barBtnZen5;
        zenBarButtons[5] = R.id.barBtnZen6;
        zenBarButtons[6] = R.id.barBtnZen7;

        zenVolumeButtons = new Integer[7];
        zenVolumeButtons[0] = R.id.volBtnZen1;
        zenVolumeButtons[1] = R.id.volBtnZen2;
        zenVolumeButtons[2] = R.id.volBtnZen3;
        zenVolumeButtons[3] = R.id.volBtnZen4;
        zenVolumeButtons[4] = R.id.volBtnZen5;
        zenVolumeButtons[5] = R.id.volBtnZen6;
        zenVolumeButtons[6] = R.id.volBtnZen7;

        // CITY
        citySounds = new Integer[9];
        // Nine city slots, but the matching id arrays reach the number 10. The number in a city id
        // is therefore not a valid index into this array.
        citySounds[0] = R.raw.city_musician;
        citySounds[1] = R.raw.city_coffee_shop;
        citySounds[2] = R.raw.city_fountain;
        citySounds[3] = R.raw.city_children;
        citySounds[4] = R.raw.city_traffic;
        citySounds[5] = R.raw.city_subway;
        citySounds[6] = R.raw.city_works;
        citySounds[7] = R.raw.city_train_station;
        citySounds[8] = R.raw.city_market;

        cityButtons = new Integer[9];
        cityButtons[0] = R.id.btnCity1;
        cityButtons[1] = R.id.btnCity2;
        cityButtons[2] = R.id.btnCity3;
        cityButtons[3] = R.id.btnCity4;
        cityButtons[4] = R.id.btnCity5;
        // From slot 5 the numbering departs from slot order. Slot 5 (R.raw.city_subway) pairs with
        // btnCity8, slot 6 (R.raw.city_works) with btnCity7, slot 7 with btnCity9 and slot 8 with
        // btnCity10.
        cityButtons[5] = R.id.btnCity8;
        cityButtons[6] = R.id.btnCity7;
        cityButtons[7] = R.id.btnCity9;
        cityButtons[8] = R.id.btnCity10;

        cityBarButtons = new Integer[9];
        cityBarButtons[0] = R.id.barBtnCity1;
        cityBarButtons[1] = R.id.barBtnCity2;
        cityBarButtons[2] = R.id.barBtnCity3;
        cityBarButtons[3] = R.id.barBtnCity4;
        cityBarButtons[4] = R.id.barBtnCity5;
        // Same order as cityButtons (1 to 5, then 8, 7, 9, 10), so slot 8 reaches barBtnCity10.
        cityBarButtons[5] = R.id.barBtnCity8;
        cityBarButtons[6] = R.id.barBtnCity7;
        cityBarButtons[7] = R.id.barBtnCity9;
        cityBarButtons[8] = R.id.barBtnCity10;

        cityVolumeButtons = new Integer[9];
        cityVolumeButtons[0] = R.id.volBtnCity1;
        cityVolumeButtons[1] = R.id.volBtnCity2;
        cityVolumeButtons[2] = R.id.volBtnCity3;
        cityVolumeButtons[3] = R.id.volBtnCity4;
        cityVolumeButtons[4] = R.id.volBtnCity5;
        // The volume ids keep that permutation too; slot 6 pairs with volBtnCity7.
        cityVolumeButtons[5] = R.id.volBtnCity8;
        cityVolumeButtons[6] = R.id.volBtnCity7;
        cityVolumeButtons[7] = R.id.volBtnCity9;
        cityVolumeButtons[8] = R.id.volBtnCity10;

        // HOME
        homeSounds = new Integer[12];
        // Twelve home slots; the home id arrays use numbers 1 to 12 in slot order.
        homeSounds[0] = R.raw.home_fan;
        homeSounds[1] = R.raw.home_air_conditioner;
        homeSounds[2] = R.raw.home_hairdryer;
        homeSounds[3] = R.raw.home_vacuum_cleaner;
        homeSounds[4] = R.raw.home_cat_purring;
        homeSounds[5] = R.raw.home_shower;
        homeSounds[6] = R.raw.home_washing_machine;
        homeSounds[7] = R.raw.home_jacuzzi;
        homeSounds[8] = R.raw.home_fridge;
        homeSounds[9] = R.raw.home_clock;
        homeSounds[10] = R.raw.home_gas_stove;
        homeSounds[11] = R.raw.home_heater;

        homeButtons = new Integer[12];
        homeButtons[0] = R.id.btnHome1;
        homeButtons[1] = R.id.btnHome2;
        homeButtons[2] = R.id.btnHome3;
        homeButtons[3] = R.id.btnHome4;
        homeButtons[4] = R.id.btnHome5;
        homeButtons[5] = R.id.btnHome6;
        homeButtons[6] = R.id.btnHome7;
        homeButtons[7] = R.id.btnHome8;
        homeButtons[8] = R.id.btnHome9;
        homeButtons[9] = R.id.btnHome10;
        homeButtons[10] = R.id.btnHome11;
        homeButtons[11] = R.id.btnHome12;

        homeBarButtons = new Integer[12];
        homeBarButtons[0] = R.id.barBtnHome1;
        homeBarButtons[1] = R.id.barBtnHome2;
        homeBarButtons[2] = R.id.barBtnHome3;
        homeBarButtons[3] = R.id.barBtnHome4;
        homeBarButtons[4] = R.id.barBtnHome5;
        homeBarButtons[5] = R.id.barBtnHome6;
        homeBarButtons[6] = R.id.barBtnHome7;
        homeBarButtons[7] = R.id.barBtnHome8;
        homeBarButtons[8] = R.id.barBtnHome9;
        homeBarButtons[9] = R.id.barBtnHome10;
        homeBarButtons[10] = R.id.barBtnHome11;
        homeBarButtons[11] = R.id.barBtnHome12;

        homeVolumeButtons = new Integer[12];
        homeVolumeButtons[0] = R.id.volBtnHome1;
        homeVolumeButtons[1] = R.id.volBtnHome2;
        homeVolumeButtons[2] = R.id.volBtnHome3;
        homeVolumeButtons[3] = R.id.volBtnHome4;
        homeVolumeButtons[4] = R.id.volBtnHome5;
        homeVolumeButtons[5] = R.id.volBtnHome6;
        homeVolumeButtons[6] = R.id.volBtnHome7;
        homeVolumeButtons[7] = R.id.volBtnHome8;
        homeVolumeButtons[8] = R.id.volBtnHome9;
        homeVolumeButtons[9] = R.id.volBtnHome10;
        homeVolumeButtons[10] = R.id.volBtnHome11;
        homeVolumeButtons[11] = R.id.volBtnHome12;

        // BINAURAL
        binauralSounds = new Integer[9];
        // Nine binaural slots, paired by slot with ids numbered 1 to 9 in the three arrays that
        // follow.
        binauralSounds[0] = R.raw.binaural_05;
        binauralSounds[1] = R.raw.binaural_15;
        binauralSounds[2] = R.raw.binaural_25;
        binauralSounds[3] = R.raw.binaural_35;
        binauralSounds[4] = R.raw.binaural_45;
        binauralSounds[5] = R.raw.binaural_55;
        binauralSounds[6] = R.raw.binaural_75;
        binauralSounds[7] = R.raw.binaural_8;
        binauralSounds[8] = R.raw.binaural_105;

        binauralButtons = new Integer[9];
        binauralButtons[0] = R.id.btnBinaural1;
        binauralButtons[1] = R.id.btnBinaural2;
        binauralButtons[2] = R.id.btnBinaural3;
        binauralButtons[3] = R.id.btnBinaural4;
        binauralButtons[4] = R.id.btnBinaural5;
        binauralButtons[5] = R.id.btnBinaural6;
        binauralButtons[6] = R.id.btnBinaural7;
        binauralButtons[7] = R.id.btnBinaural8;
        binauralButtons[8] = R.id.btnBinaural9;

        binauralBarButtons = new Integer[9];
        binauralBarButtons[0] = R.id.barBtnBinaural1;
        binauralBarButtons[1] = R.id.barBtnBinaural2;
        binauralBarButtons[2] = R.id.barBtnBinaural3;
        binauralBarButtons[3] = R.id.barBtnBinaural4;
        binauralBarButtons[4] = R.id.barBtnBinaural5;
        binauralBarButtons[5] = R.id.barBtnBinaural6;
        binauralBarButtons[6] = R.id.barBtnBinaural7;
        binauralBarButtons[7] = R.id.barBtnBinaural8;
        binauralBarButtons[8] = R.id.barBtnBinaural9;

        binauralVolumeButtons = new Integer[9];
        binauralVolumeButtons[0] = R.id.volBtnBinaural1;
        binauralVolumeButtons[1] = R.id.volBtnBinaural2;
        binauralVolumeButtons[2] = R.id.volBtnBinaural3;
        binauralVolumeButtons[3] = R.id.volBtnBinaural4;
        binauralVolumeButtons[4] = R.id.volBtnBinaural5;
        binauralVolumeButtons[5] = R.id.volBtnBinaural6;
        binauralVolumeButtons[6] = R.id.volBtnBinaural7;
        binauralVolumeButtons[7] = R.id.volBtnBinaural8;
        binauralVolumeButtons[8] = R.id.volBtnBinaural9;

        // NOISE
        noiseSounds = new Integer[3];
        // Three noise slots; these are the last entries appended to allSounds.
        noiseSounds[0] = R.raw.noise_white;
        noiseSounds[1] = R.raw.noise_pink;
        noiseSounds[2] = R.raw.noise_brown;

        noiseButtons = new Integer[3];
        noiseButtons[0] = R.id.btnNoise1;
        noiseButtons[1] = R.id.btnNoise2;
        noiseButtons[2] = R.id.btnNoise3;

        noiseBarButtons = new Integer[3];
        noiseBarButtons[0] = R.id.barBtnNoise1;
        noiseBarButtons[1] = R.id.barBtnNoise2;
        noiseBarButtons[2] = R.id.barBtnNoise3;

        noiseVolumeButtons = new Integer[3];
        noiseVolumeButtons[0] = R.id.volBtnNoise1;
        noiseVolumeButtons[1] = R.id.volBtnNoise2;
        noiseVolumeButtons[2] = R.id.volBtnNoise3;

        // ALL
        allSounds = new ArrayList<>();
        // This step must stay after every sound array is filled. Collections.addAll iterates the
        // array it is given, so an array still null would throw NullPointerException, and one not
        // yet filled would add null entries. An Integer[] is accepted directly as the varargs
        // element array; an int[] would not match List<Integer>.
        Collections.addAll(allSounds, rainSounds);
        // Appending in this order gives each category a fixed offset. Ocean starts at 9 because
        // rain contributes 9 entries first.
        Collections.addAll(allSounds, oceanSounds);
        Collections.addAll(allSounds, waterSounds);
        // Air and fire starts at 27 (9 + 12 + 6).
        Collections.addAll(allSounds, airFireSounds);
        // Nature day starts at 39 (27 + 12).
        Collections.addAll(allSounds, natureDaySounds);
        Collections.addAll(allSounds, natureNightSounds);
        Collections.addAll(allSounds, musicSounds);
        // Oriental starts at 72, after music's nine entries from 63.
        Collections.addAll(allSounds, orientalSounds);
        Collections.addAll(allSounds, zenSounds);
        Collections.addAll(allSounds, citySounds);
        // Home starts at 100 (91 + 9 city entries).
        Collections.addAll(allSounds, homeSounds);
        Collections.addAll(allSounds, binauralSounds);
        // Noise closes the list at positions 121 to 123, giving a size of 124. Reordering these
        // calls changes every later offset.
        Collections.addAll(allSounds, noiseSounds);
    }

	/**
	 * Returns the stored array itself, not a copy, so writing into a slot changes the zen button
	 * ids for every caller. The same holds for every getter below.
	 */
	public static Integer[] getZenButtons() {
		return zenButtons;
	}

	/**
	 * Twelve ids, with R.raw.air_ resources in slots 0 to 8 and R.raw.fire_ resources in slots 9
	 * to 11. Slot i pairs with slot i of getAirFireButtons, getAirFireBarButtons and
	 * getAirFireVolumeButtons.
	 */
	public static Integer[] getAirFireSounds() {
		return airFireSounds;
	}

	/**
	 * Nine ids, paired by slot with the binaural button, bar and volume arrays.
	 */
	public static Integer[] getBinauralSounds() {
		return binauralSounds;
	}

	/**
	 * Nine ids. After slot 4 the matching city button ids do not follow slot order, so look them
	 * up by slot, not by the number in the id name.
	 */
	public static Integer[] getCitySounds() {
		return citySounds;
	}

	public static Integer[] getHomeSounds() {
		return homeSounds;
	}

	public static Integer[] getMusicSounds() {
		return musicSounds;
	}

	/**
	 * Fifteen ids, the longest array in this class.
	 */
	public static Integer[] getNatureDaySounds() {
		return natureDaySounds;
	}

	public static Integer[] getNatureNightSounds() {
		return natureNightSounds;
	}

	/**
	 * Three ids, which are also the last three entries of getAllSounds.
	 */
	public static Integer[] getNoiseSounds() {
		return noiseSounds;
	}

	public static Integer[] getOceanSounds() {
		return oceanSounds;
	}

	public static Integer[] getOrientalSounds() {
		return orientalSounds;
	}

	/**
	 * Nine ids; the same values occupy positions 0 to 8 of getAllSounds.
	 */
	public static Integer[] getRainSounds() {
		return rainSounds;
	}

	public static Integer[] getWaterSounds() {
		return waterSounds;
	}

	public static Integer[] getZenSounds() {
		return zenSounds;
	}

	/**
	 * Twelve volume ids, in the same permuted order as getAirFireButtons.
	 */
	public static Integer[] getAirFireVolumeButtons() {
		return airFireVolumeButtons;
	}

	public static Integer[] getBinauralVolumeButtons() {
		return binauralVolumeButtons;
	}

	/**
	 * Nine city volume ids, permuted like getCityButtons.
	 */
	public static Integer[] getCityVolumeButtons() {
		return cityVolumeButtons;
	}

	public static Integer[] getHomeVolumeButtons() {
		return homeVolumeButtons;
	}

	public static Integer[] getMusicVolumeButtons() {
		return musicVolumeButtons;
	}

	/**
	 * Fifteen volume ids, in the permuted nature day order.
	 */
	public static Integer[] getNatureDayVolumeButtons() {
		return natureDayVolumeButtons;
	}

	public static Integer[] getNatureNightVolumeButtons() {
		return natureNightVolumeButtons;
	}

	public static Integer[] getNoiseVolumeButtons() {
		return noiseVolumeButtons;
	}

	public static Integer[] getOceanVolumeButtons() {
		return oceanVolumeButtons;
	}

	public static Integer[] getOrientalVolumeButtons() {
		return orientalVolumeButtons;
	}

	public static Integer[] getRainVolumeButtons() {
		return rainVolumeButtons;
	}

	public static Integer[] getWaterVolumeButtons() {
		return waterVolumeButtons;
	}

	/**
	 * Returns the shared ArrayList itself. Adding, removing or reordering entries through it
	 * shifts the category offsets for all other callers. Its 124 entries are the thirteen sound
	 * arrays in category order, rain first and noise last.
	 */
	public static List<Integer> getAllSounds() {
		return allSounds;
	}

	public static Integer[] getZenVolumeButtons() {
		return zenVolumeButtons;
	}

	/**
	 * Bar ids in the same permutation as getAirFireButtons.
	 */
	public static Integer[] getAirFireBarButtons() {
		return airFireBarButtons;
	}

	public static Integer[] getBinauralBarButtons() {
		return binauralBarButtons;
	}

	/**
	 * Bar ids, permuted like getCityButtons.
	 */
	public static Integer[] getCityBarButtons() {
		return cityBarButtons;
	}

	public static Integer[] getHomeBarButtons() {
		return homeBarButtons;
	}

	public static Integer[] getMusicBarButtons() {
		return musicBarButtons;
	}

	/**
	 * Bar ids, permuted like getNatureDayButtons.
	 */
	public static Integer[] getNatureDayBarButtons() {
		return natureDayBarButtons;
	}

	public static Integer[] getNatureNightBarButtons() {
		return natureNightBarButtons;
	}

	public static Integer[] getNoiseBarButtons() {
		return noiseBarButtons;
	}

	public static Integer[] getOceanBarButtons() {
		return oceanBarButtons;
	}

	public static Integer[] getOrientalBarButtons() {
		return orientalBarButtons;
	}

	public static Integer[] getRainBarButtons() {
		return rainBarButtons;
	}

	public static Integer[] getWaterBarButtons() {
		return waterBarButtons;
	}

	public static Integer[] getZenBarButtons() {
		return zenBarButtons;
	}

	/**
	 * Twelve button ids whose numbers from slot 4 on run 7, 9, 10, 11, 12, 8, 5, 6. Pair them with
	 * getAirFireSounds by slot.
	 */
	public static Integer[] getAirFireButtons() {
		return airFireButtons;
	}

	public static Integer[] getBinauralButtons() {
		return binauralButtons;
	}

	/**
	 * Nine button ids numbered 1, 2, 3, 4, 5, 8, 7, 9, 10 in slot order.
	 */
	public static Integer[] getCityButtons() {
		return cityButtons;
	}

	public static Integer[] getHomeButtons() {
		return homeButtons;
	}

	public static Integer[] getMusicButtons() {
		return musicButtons;
	}

	/**
	 * Fifteen button ids numbered 1, 11, 10, 8, 7, 2, 3, 4, 5, 6, 12, 9, 13, 14, 15 in slot order.
	 */
	public static Integer[] getNatureDayButtons() {
		return natureDayButtons;
	}

	public static Integer[] getNatureNightButtons() {
		return natureNightButtons;
	}

	public static Integer[] getNoiseButtons() {
		return noiseButtons;
	}

	public static Integer[] getOceanButtons() {
		return oceanButtons;
	}

	public static Integer[] getOrientalButtons() {
		return orientalButtons;
	}

	/**
	 * Nine button ids whose number equals the slot plus one, matching getRainSounds slot by slot.
	 */
	public static Integer[] getRainButtons() {
		return rainButtons;
	}

	/**
	 * Six button ids, paired by slot with getWaterSounds.
	 */
	public static Integer[] getWaterButtons() {
		return waterButtons;
	}
}
