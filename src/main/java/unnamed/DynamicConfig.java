/*
 * Abstract source of a dynamic library's settings, each supplied by a subclass; toString prints
 * the supported version, class name, so name and API key, leaving out the library name.
 */
package unnamed;

/**
 * 动态库配置数据
 */
public abstract class DynamicConfig {

    public abstract String getLibraryName();

    public abstract int getSupportVersion();

    public abstract String getClassName();

    public abstract String getSoName();

    public abstract String getApiKey();

    @Override
    public String toString() {
        return "DynamicConfig{ supportVersion = " + getSupportVersion() + " , className = " + getClassName() + " , soName = " + getSoName()
                + " , ApiKey = " + getApiKey() + "  }";
    }
}
