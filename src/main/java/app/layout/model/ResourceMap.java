/*
 * Keeps the resource source passed to the constructor, next to an initially empty string-keyed
 * dictionary.
 */
package app.layout.model;

import app.collections2.HashDictionary;

public class ResourceMap
{
    private HashDictionary<String, ?> entries = new HashDictionary<>();
    private ResourceSource source;

    public ResourceMap(ResourceSource source)
    {
        this.source = source;
    }
}
