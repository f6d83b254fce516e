// Stand-in for Fabric Loader's annotation that marks client-only code.
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
