package font.table;

/// <summary>
/// Marker interface
/// </summary>
interface EncodingMarker
{
}
