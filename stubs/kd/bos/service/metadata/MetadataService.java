// Stand-in for the platform's metadata service: convert rules read from the metadata folder.
package kd.bos.service.metadata;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 规则文件为 metadata.dir 下的 convertrule/&lt;源单&gt;/&lt;目标单&gt;/&lt;规则id&gt;.json，每次调用时读取
 */
public class MetadataService {
    public String loadConvertRule(String id) {
        Path root = ruleFolder();
        if (!Files.isDirectory(root)) {
            return null;
        }
        try (Stream<Path> files = Files.walk(root)) {
            Optional<Path> file = files.filter(f -> f.getFileName().toString().equals(id + ".json")).findFirst();
            return file.isPresent() ? new String(Files.readAllBytes(file.get()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<String> loadConvertRuleIds(String sourceEntityNumber, String targetEntityNumber) {
        Path folder = ruleFolder().resolve(sourceEntityNumber).resolve(targetEntityNumber);
        if (!Files.isDirectory(folder)) {
            return new ArrayList<>();
        }
        try (Stream<Path> files = Files.list(folder)) {
            return files.map(f -> f.getFileName().toString()).filter(n -> n.endsWith(".json"))
                    .map(n -> n.substring(0, n.length() - ".json".length())).sorted().collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path ruleFolder() {
        return Paths.get(System.getProperty("metadata.dir", "metadata"), "convertrule");
    }
}
