package app.array.presets;

/**
 * 默认整型序列源，使用预设的整型值。
 */
public class DefaultIntSource extends PresetIntSource {

}
