/*
 * Checks that FileLoaderFactory accepts a File, and that decode returns a resource holding that
 * same File object, with File as its resource class and a size of 1.
 */
package fileloader

import com.bumptech.glide.load.Options
import java.io.File
import org.junit.Assert.*
import org.junit.Test

class FileLoaderFactoryTest {
    @Test fun decodesFileIntoResource() {
        val file = File("a.png")
        val factory = FileLoaderFactory()
        assertTrue(factory.handles(file, Options()))
        val resource = factory.decode(file, 10, 10, Options())!!
        assertSame(file, resource.get())
        assertEquals(File::class.java, resource.resourceClass)
        assertEquals(1, resource.size)
    }
}
