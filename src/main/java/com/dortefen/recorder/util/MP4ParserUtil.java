package com.dortefen.recorder.util;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.util.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * MP4 files through isoparser: their length, their rotation, and joining or rotating them
 * without re-encoding.
 */
public class MP4ParserUtil {
    /**
     * Index i holds the matrix for i * 90 degrees. getVideoOrientation and rotateVideo both rely
     * on this order.
     */
    private static final Matrix[] ROTATIONS = {Matrix.ROTATE_0, Matrix.ROTATE_90, Matrix.ROTATE_180, Matrix.ROTATE_270};

    /** Length in seconds. */
    public static double getDuration(String path) {
        try (IsoFile file = new IsoFile(path)) {
            MovieHeaderBox header = file.getMovieBox().getMovieHeaderBox();
            // Duration is counted in timescale units: 90000 at a timescale of 1000 gives 90.0
            // seconds.
            return (double) header.getDuration() / header.getTimescale();
        } catch (IOException e) {
            // A file that can't be read becomes an unchecked exception carrying the path.
            throw new IllegalStateException(path, e);
        }
    }

    /** The first track's rotation in degrees (0, 90, 180, 270). */
    public static int getVideoOrientation(String path) {
        try (IsoFile file = new IsoFile(path)) {
            // Returns at the first track whose matrix is one of the four rotations. A track with
            // any other matrix is passed over, and 0 comes back if none matches.
            for (TrackBox track : file.getMovieBox().getBoxes(TrackBox.class)) {
                for (int i = 0; i < ROTATIONS.length; i++) {
                    if (ROTATIONS[i].equals(track.getTrackHeaderBox().getMatrix())) {
                        return i * 90;
                    }
                }
            }
            return 0;
        } catch (IOException e) {
            throw new IllegalStateException(path, e);
        }
    }

    /** Writes the video to target turned by the given degrees (a multiple of 90). */
    public static void rotateVideo(String source, String target, int degrees) {
        try {
            Movie movie = MovieCreator.build(source);
            for (Track track : movie.getTracks()) {
                // The angle is normalised first: -90 gives 270 and 450 gives 90. An angle that is
                // not a multiple of 90 is rounded down, so 100 gives 90. Every track gets the
                // matrix, sound included.
                track.getTrackMetaData().setMatrix(ROTATIONS[((degrees % 360 + 360) % 360) / 90]);
            }
            write(movie, target);
        } catch (IOException e) {
            throw new IllegalStateException(source, e);
        }
    }

    /** Writes the videos one after the other into target, track by track. */
    public static void stitchMovies(String[] sources, String target) {
        try {
            Map<String, List<Track>> byKind = new LinkedHashMap<>();
            for (String source : sources) {
                for (Track track : MovieCreator.build(source).getTracks()) {
                    // Tracks are grouped by handler, and each group keeps the order of sources, so
                    // each AppendTrack plays the clips in the given order.
                    byKind.computeIfAbsent(track.getHandler(), k -> new ArrayList<>()).add(track);
                }
            }
            Movie movie = new Movie();
            for (List<Track> tracks : byKind.values()) {
                // A kind that some sources lack is joined from only the sources that have it. With
                // no sources, the movie has no tracks.
                movie.addTrack(new AppendTrack(tracks.toArray(new Track[0])));
            }
            write(movie, target);
        } catch (IOException e) {
            throw new IllegalStateException(target, e);
        }
    }

    private static void write(Movie movie, String target) throws IOException {
        // Overwrites target. The stream is closed even when building fails.
        try (FileOutputStream out = new FileOutputStream(target)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
    }
}
