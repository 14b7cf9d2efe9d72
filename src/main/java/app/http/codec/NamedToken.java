/*
 * Holds a name, an enabled flag and an optional value, all fixed at construction. The shorter
 * constructors default enabled to true and value to null, and an owning handler can be attached
 * and read back only from within the package.
 */
package app.http.codec;

/**
A named token with an enabled flag and an optional value.
*/

public class NamedToken
    {
        public NamedToken( String name ) {
            this(name, true);
        }
        public NamedToken( String name, boolean enabled ) {
           this(name, enabled, null);
        }

        public NamedToken( String name, boolean enabled,
                            String value)
        {
            _name=name;
            _enabled=enabled;
            _value=value;
        }
        public boolean isEnabled() {
            return ( _enabled );
        }

        public String getName() {
            return ( _name );
        }
        /**
         * Package-private, so only code in this package can attach or replace the owner.
         */
        final void setOwner(CharStringHandlerBase ii) {
            _owner = ii;
        }

        final CharStringHandlerBase getOwner () {
            return ( _owner );
        }
        //-----------------------------------------------------------------------------------------------------
        // private fields
        private String _name;
        private boolean  _enabled;
        private String _value;
        private CharStringHandlerBase _owner; // helper field used internally
    }
