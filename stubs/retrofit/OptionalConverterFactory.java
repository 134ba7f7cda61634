// Stands in for retrofit2.OptionalConverterFactory (package-private there): declines, so the one retrofit2.Retrofit.Builder adds itself serves.
package retrofit;

public final class OptionalConverterFactory extends retrofit2.Converter.Factory {
    public static final OptionalConverterFactory INSTANCE = new OptionalConverterFactory();
}
