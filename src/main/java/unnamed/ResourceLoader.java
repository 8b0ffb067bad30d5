package unnamed;

import java.io.IOException;

/**
 * 资源加载器
 */
public interface ResourceLoader {
    /**
     * 加载资源
     * @param name 名称
     * @return 返回加载的资源
     * @throws IOException 加载失败时抛出
     */
    Resource load(String name)
            throws IOException;
}
