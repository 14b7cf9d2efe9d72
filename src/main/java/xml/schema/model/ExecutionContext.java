/*
 * Holds the shared state for one run of the schema model and hands a back-reference to itself to
 * every helper it owns. The constructor builds the navigator, meta store, entity declarations,
 * object pool, notation table and link cache up front, while the name filter, scope state, cache
 * holder and builder are built only when first requested. Schema errors are appended through
 * register and read back as an array by lookupAll. Entity text is resolved through the
 * declarations, and external entities also go through the policy, so setPolicy has to be called
 * before they are resolved.
 */
package xml.schema.model;

import app.arrays.RequestInfo;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.collect.Types;

final class ExecutionContext {
   private UriResolverBase policy;
   private ObjectPool pool;
   private SelfBuilder builder;
   private String description;
   private NetHashtable converter;
   private LinkCache linkCache;
   private CacheHolder cache;
   private Navigator navigator;
   private MetaStore meta;
   /**
    * Collects every SchemaException passed to register, in the order they arrive.
    */
   private ObjectList list;
   private NameFilter resolver;
   private ScopeState scope;
   /**
    * Set only by markClosed.
    */
   private boolean closed;
   private NotationTable store;
   private String title;
   private StringTranslator owner;
   private int index;
   private String tag;
   private int level;
   private EntityDeclarations lookup;
   private boolean enabled;
   private String label;
   private String name;

   /**
    * Builds the filter once from the current name, so a setName call made afterwards does not
    * change the filter that was already built.
    */
   public final ExprNode getResolver() {
      if (this.resolver == null) {
         this.resolver = new NameFilter(this, this.name);
      }

      return this.resolver;
   }

   public final ObjectPool getPool() {
      return this.pool;
   }

   public final int getIndex() {
      return this.index;
   }

   public final String getLabel() {
      return this.label;
   }

   public final void register(SchemaException exception) {
      this.list.addItem(exception);
   }

   public final String getTitle() {
      return this.title;
   }

   public final boolean isClosed() {
      return this.closed;
   }

   public final String getName() {
      return this.name;
   }

   public final int getLevel() {
      return this.level;
   }

   public final String getDescription() {
      return this.description;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final void setLabel(String label) {
      this.label = label;
   }

   final UriResolverBase getPolicy() {
      return this.policy;
   }

   final NetHashtable getConverter() {
      return this.converter;
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public final void setDescription(String description) {
      this.description = description;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final SchemaException[] lookupAll() {
      // Copies the collected errors into an array typed as SchemaException and returns null when
      // the result is not that array type.
      Object array = SystemArray.getRawArray(this.list.toArrayOf(Types.classType(SchemaException.class)));
      return array instanceof SchemaException[] ? (SchemaException[])array : null;
   }

   public final MetaStore getTable() {
      return this.meta;
   }

   public final EntityDeclarations getLookup() {
      return this.lookup;
   }

   public final String getTag() {
      return this.tag;
   }

   public final void setTag(String tag) {
      this.tag = tag;
   }

   public final void markClosed(boolean value) {
      this.closed = value;
   }

   final String lookupValue(String key) {
      // Returns null when no entity is declared under the key, and otherwise returns the entity's
      // inline value.
      EntityExpander entity = this.lookup.getEntity(key);
      return entity == null ? null : entity.getValue();
   }

   public final Navigator getNavigator() {
      return this.navigator;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final ScopeState getScope() {
      if (this.scope == null) {
         this.scope = new ScopeState(this);
      }

      return this.scope;
   }

   public final LinkCache getLinkCache() {
      return this.linkCache;
   }

   public final StringTranslator getOwner() {
      return this.owner;
   }

   public final void setPolicy(UriResolverBase policy) {
      this.policy = policy;
   }

   /**
    * Each helper gets this context while it is still being built, and the error list and converter
    * are assigned last, so a helper constructor would find both of them still null.
    */
   public ExecutionContext(StringTranslator owner) {
      this.owner = owner;
      this.navigator = new Navigator(this);
      this.meta = new MetaStore(this);
      this.lookup = new EntityDeclarations(this);
      this.pool = new ObjectPool(this);
      this.store = new NotationTable(this);
      this.linkCache = new LinkCache(this);
      this.list = new ObjectList();
      this.converter = new NetHashtable();
   }

   /**
    * Returns null for an undeclared key, otherwise a Result that carries either a stream for an
    * external entity or the inline value.
    */
   final XmlStreamReader resolveEntry(String key, ResolveOptions options) {
      EntityExpander entity = this.lookup.getEntity(key);
      if (entity == null) {
         return null;
      } else {
         RequestInfo source;
         // A source name marks the entity as external, so its content is fetched through the
         // policy instead of read from the value.
         if (entity.getSystemLiteral() != null) {
            // When the entity text equals StringHelper.EMPTY, no request is built and null goes to
            // the policy in its place.
            RequestInfo request = StringHelper.equalsNullSafe(entity.getSourceUri(), StringHelper.EMPTY) ? null : new RequestInfo(entity.getSourceUri());
            source = this.policy.resolve(request, entity.getSystemLiteral());
            Object converted = this.policy.load(source, null, Types.classType(AsyncStream.class));
            // If the policy's conversion produces something other than an AsyncStream, the Result
            // is built with a null stream.
            AsyncStream stream = converted instanceof AsyncStream ? (AsyncStream)converted : null;
            return new XmlStreamReader(stream, 1, options);
         } else {
            return new XmlStreamReader(entity.getValue(), 1, options);
         }
      }
   }

   public final NotationTable getStore() {
      return this.store;
   }

   public final CacheHolder getCache() {
      if (this.cache == null) {
         this.cache = new CacheHolder(this);
      }

      return this.cache;
   }

   public final void setLevel(int level) {
      this.level = level;
   }

   public final void setIndex(int index) {
      this.index = index;
   }

   /**
    * Creates the builder on first use and returns that same instance on every later call.
    */
   public final SelfBuilder getHandler() {
      if (this.builder == null) {
         this.builder = new SelfBuilder(this);
      }

      return this.builder;
   }
}
