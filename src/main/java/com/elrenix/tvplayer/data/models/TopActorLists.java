/*
 * Sorts actors into fixed categories and answers category, letter and count queries against the
 * per-initial lists held in ActorCache. Seven hard-coded name sets back the named categories, and
 * ALL_ACTORS is read straight from ActorCache.actorsByLetter. getActorsForCategory narrows a
 * hard-coded set to the names the cache also holds, and getActorsForCategoryAndLetter and
 * getCategoryActorCount build on that narrowed set. getAllActorsForCategory and
 * getAvailableLettersForCategory work from the full sets instead. All state is static and reached
 * through the single INSTANCE, whose private constructor blocks any other instance.
 */
package com.elrenix.tvplayer.data.models;

import kotlin.collections.CollectionsKt;

import app.lists.CollectionsKt2;

import app.text.Strings;

import d.SeasonParser;

import kotlin.enums.EnumEntries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import app.text.StringUtils;

import kotlin.text.StringsKt;

import app.playback2.ActorCache;

public final class TopActorLists {

    /**
     * The one shared instance; callers reach every method through this field.
     */
    public static final TopActorLists INSTANCE = new TopActorLists();
    /**
     * getActorsForCategory compares each name here, and in the sets below, with the cached names
     * without regard to letter case. The uppercased first character picks which cached list is
     * searched, so a name is kept only if the cache files it under the same initial.
     */
    private static final Set<String> MEGA_STARS = SeasonParser.setOf(new String[]{"Tom Hanks", "Leonardo DiCaprio", "Tom Cruise",
            "Brad Pitt", "Johnny Depp", "Will Smith", "Dwayne Johnson", "Robert Downey Jr.", "Denzel Washington",
            "Morgan Freeman", "Keanu Reeves", "Samuel L. Jackson", "Harrison Ford", "George Clooney",
            "Matt Damon", "Robert De Niro", "Al Pacino", "Jack Nicholson", "Clint Eastwood",
            "Chris Hemsworth", "Ryan Reynolds", "Hugh Jackman", "Vin Diesel", "Sylvester Stallone",
            "Arnold Schwarzenegger", "Jackie Chan", "Angelina Jolie", "Scarlett Johansson", "Julia Roberts",
            "Sandra Bullock", "Jennifer Lawrence", "Margot Robbie", "Gal Gadot", "Meryl Streep",
            "Nicole Kidman", "Natalie Portman", "Emma Watson", "Zendaya", "Anne Hathaway",
            "Cate Blanchett", "Charlize Theron", "Emma Stone", "Kate Winslet", "Jennifer Aniston",
            "Reese Witherspoon", "Michelle Yeoh", "Halle Berry", "Cameron Diaz", "Gwyneth Paltrow",
            "Mila Kunis"});
    
    private static final Set<String> OSCAR_WINNERS = SeasonParser.setOf(new String[]{
            "Emil Jannings", "Warner Baxter", "George Arliss", "Lionel Barrymore",
            "Wallace Beery", "Fredric March", "Charles Laughton", "Clark Gable",
            "Victor McLaglen", "Paul Muni", "Spencer Tracy", "Robert Donat",
            "James Stewart", "Gary Cooper", "James Cagney", "Paul Lukas",
            "Bing Crosby", "Ray Milland", "Fredric March", "Ronald Colman",
            "Laurence Olivier", "Broderick Crawford", "Jose Ferrer", "Humphrey Bogart",
            "Marlon Brando", "William Holden", "Ernest Borgnine", "Yul Brynner",
            "Alec Guinness", "David Niven", "Charlton Heston", "Burt Lancaster",
            "Maximilian Schell", "Gregory Peck", "Sidney Poitier", "Rex Harrison",
            "Lee Marvin", "Paul Scofield", "Rod Steiger", "Cliff Robertson",
            "John Wayne", "George C. Scott", "Gene Hackman", "Jack Lemmon",
            "Art Carney", "Jack Nicholson", "Peter Finch", "Richard Dreyfuss",
            "Jon Voight", "Dustin Hoffman", "Robert De Niro", "Henry Fonda",
            "Ben Kingsley", "Robert Duvall", "F. Murray Abraham", "William Hurt",
            "Paul Newman", "Michael Douglas", "Jeremy Irons", "Anthony Hopkins",
            "Al Pacino", "Tom Hanks", "Nicolas Cage", "Geoffrey Rush",
            "Roberto Benigni", "Kevin Spacey", "Russell Crowe", "Adrien Brody",
            "Sean Penn", "Jamie Foxx", "Philip Seymour Hoffman", "Forest Whitaker",
            "Daniel Day-Lewis", "Jeff Bridges", "Colin Firth", "Jean Dujardin",
            "Matthew McConaughey", "Eddie Redmayne", "Casey Affleck", "Gary Oldman",
            "Rami Malek", "Joaquin Phoenix", "Anthony Hopkins", "Will Smith",
            "Brendan Fraser", "Cillian Murphy", "Adrien Brody",
            "Janet Gaynor", "Mary Pickford", "Norma Shearer", "Marie Dressler",
            "Helen Hayes", "Katharine Hepburn", "Claudette Colbert", "Bette Davis",
            "Luise Rainer", "Vivien Leigh", "Ginger Rogers", "Joan Fontaine",
            "Greer Garson", "Jennifer Jones", "Ingrid Bergman", "Joan Crawford",
            "Olivia de Havilland", "Loretta Young", "Jane Wyman", "Judy Holliday",
            "Shirley Booth", "Audrey Hepburn", "Grace Kelly", "Anna Magnani",
            "Joanne Woodward", "Susan Hayward", "Simone Signoret",
            "Elizabeth Taylor", "Sophia Loren", "Anne Bancroft", "Patricia Neal",
            "Julie Andrews", "Julie Christie", "Elizabeth Taylor", "Barbra Streisand",
            "Maggie Smith", "Glenda Jackson", "Jane Fonda", "Liza Minnelli",
            "Ellen Burstyn", "Louise Fletcher", "Faye Dunaway", "Diane Keaton",
            "Sally Field", "Sissy Spacek", "Meryl Streep", "Shirley MacLaine",
            "Geraldine Page", "Marlee Matlin", "Cher", "Jodie Foster",
            "Jessica Tandy", "Kathy Bates", "Emma Thompson", "Holly Hunter",
            "Susan Sarandon", "Frances McDormand", "Helen Hunt", "Gwyneth Paltrow",
            "Hilary Swank", "Julia Roberts", "Halle Berry", "Nicole Kidman",
            "Charlize Theron", "Reese Witherspoon", "Helen Mirren", "Marion Cotillard",
            "Kate Winslet", "Sandra Bullock", "Natalie Portman", "Cate Blanchett",
            "Jennifer Lawrence", "Julianne Moore", "Brie Larson", "Emma Stone",
            "Olivia Colman", "Renee Zellweger", "Michelle Yeoh", "Emma Stone",
            "Mikey Madison"});

    private static final Set<String> HOLLYWOOD = SeasonParser.setOf(new String[]{"Chris Evans", "Chris Hemsworth", "Chris Pratt",
            "Ryan Reynolds", "Jake Gyllenhaal", "Oscar Isaac", "Pedro Pascal", "Paul Rudd",
            "Jason Momoa", "Michael B. Jordan", "Timothee Chalamet", "Tom Holland",
            "Zac Efron", "Adam Driver", "Benedict Cumberbatch", "Tom Hiddleston",
            "Idris Elba", "Daniel Craig", "Daniel Kaluuya", "LaKeith Stanfield",
            "John Boyega", "Rami Malek", "Austin Butler", "Barry Keoghan",
            "Paul Mescal", "Glen Powell", "Jacob Elordi", "Jared Leto",
            "Mark Ruffalo", "Jeremy Renner", "Jason Statham", "Vin Diesel",
            "Liam Neeson", "Gerard Butler", "Ethan Hawke", "Willem Dafoe",
            "John Travolta", "Kevin Costner", "Mel Gibson", "Sylvester Stallone",
            "Arnold Schwarzenegger", "Bruce Willis", "Nicolas Cage",
            "Sean Penn", "Kevin Bacon", "Edward Norton", "Mark Wahlberg",
            "Ben Affleck", "Josh Brolin", "Woody Harrelson",
            "Florence Pugh", "Anya Taylor-Joy", "Sydney Sweeney", "Ana de Armas",
            "Daisy Ridley", "Saoirse Ronan", "Lupita Nyong'o", "Awkwafina",
            "Dakota Johnson", "Elizabeth Olsen", "Brie Larson", "Hailee Steinfeld",
            "Jenna Ortega", "Millie Bobby Brown", "Zoe Saldana", "Emily Blunt",
            "Blake Lively", "Kristen Stewart", "Jennifer Aniston", "Cameron Diaz",
            "Drew Barrymore", "Salma Hayek", "Penelope Cruz", "Kate Beckinsale",
            "Mila Kunis", "Halle Berry", "Jennifer Garner", "Michelle Pfeiffer",
            "Demi Moore", "Sharon Stone", "Meg Ryan", "Winona Ryder",
            "Kirsten Dunst", "Sienna Miller", "Eva Green", "Marion Cotillard",
            "Lea Seydoux", "Rebecca Ferguson", "Alicia Vikander",
            "Carey Mulligan", "Keira Knightley", "Emily Watson", "Tilda Swinton",
            "Cynthia Erivo", "Danai Gurira", "Thandiwe Newton", "Naomie Harris",
            "Ruth Negga", "Letitia Wright", "Jodie Comer"});

    private static final Set<String> PERSIAN = SeasonParser.setOf(new String[]{"Shahab Hosseini", "Payman Maadi", "Behrouz Vossoughi",
            "Parviz Parastui", "Reza Kianian", "Mohammad Reza Golzar", "Navid Mohammadzadeh",
            "Amir Jadidi", "Hamed Behdad", "Bahram Radan", "Reza Attaran", "Saeed Rad",
            "Ali Nassirian", "Ezzatollah Entezami", "Jamshid Mashayekhi", "Homayoun Ershadi",
            "Farhad Aslani", "Mehran Modiri", "Akbar Abdi", "Javad Ezati",
            "Amir Aghaei", "Houman Seyyedi", "Peyman Moaadi", "Mohsen Tanabandeh",
            "Saeed Aghakhani", "Leila Hatami", "Golshifteh Farahani", "Taraneh Alidoosti",
            "Niki Karimi", "Fatemeh Motamed-Arya", "Hediyeh Tehrani", "Mahtab Keramati",
            "Shohreh Aghdashloo", "Baran Kosari", "Sahar Dolatshahi", "Pegah Ahangarani",
            "Elnaz Shakerdoost", "Parinaz Izadyar", "Sareh Bayat",
            "Merila Zarei", "Mitra Hajjar", "Behnaz Jafari", "Leili Rashidi",
            "Shabnam Moghadami", "Hanieh Tavassoli", "Nazanin Bayati", "Diana Habibi",
            "Bahareh Rahnama", "Mahnaz Afshar", "Pantea Bahram"});

    private static final Set<String> TURKISH = SeasonParser.setOf(new String[]{"Kivanc Tatlitug", "Burak Ozcivit", "Can Yaman",
            "Cagatay Ulusoy", "Engin Akyurek", "Kenan Imirzalioglu", "Burak Deniz",
            "Baris Arduc", "Kerem Bursin", "Akin Akinozu", "Engin Ozturk",
            "Halit Ergenc", "Ibrahim Celikkol", "Sukru Ozyildiz", "Tolga Saritas",
            "Aras Bulut Iynemli", "Haluk Bilginer", "Mehmet Gunsur",
            "Onur Tuna", "Caner Cindoruk", "Birkan Sokullu", "Serenay Sarikaya",
            "Ilker Kaleli", "Salih Bademci", "Ugur Gunes", "Hande Ercel",
            "Fahriye Evcen", "Beren Saat", "Tuba Buyukustun", "Berguzar Korel",
            "Meryem Uzerli", "Hazal Kaya", "Neslihan Atagul", "Demet Ozdemir",
            "Elcin Sangu", "Serenay Sarikaya", "Cansu Dere", "Nurgul Yesilcay",
            "Ozge Gurel", "Burcu Ozberk", "Ayca Aysin Turan", "Pinar Deniz",
            "Afra Saracoglu", "Sinem Kobal", "Melisa Asli Pamuk",
            "Leyla Lydia Tugutlu", "Esra Bilgic", "Meltem Cumbul", "Sibel Can",
            "Turkan Soray"});

    private static final Set<String> KOREAN = SeasonParser.setOf(new String[]{"Lee Min Ho", "Song Joong Ki", "Hyun Bin", "Park Seo Joon",
            "Kim Soo Hyun", "Lee Jong Suk", "Ji Chang Wook", "Gong Yoo",
            "Lee Dong Wook", "Park Bo Gum", "Nam Joo Hyuk", "Cha Eun Woo",
            "Song Kang", "Lee Jae Wook", "Ahn Hyo Seop", "Wi Ha Joon",
            "Lee Byung Hun", "Jung Woo Sung", "Ha Jung Woo",
            "Song Kang Ho", "Choi Min Sik", "Lee Jung Jae", "Jung Hae In",
            "Yoo Ah In", "Park Hyung Sik",
            "Son Ye Jin", "Jun Ji Hyun", "Song Hye Kyo", "IU", "Park Shin Hye",
            "Bae Suzy", "Kim Ji Won", "Shin Min Ah",
            "Han So Hee", "Kim Go Eun", "Park Min Young", "Shin Hye Sun",
            "Kim Tae Ri", "Jeon Yeo Been", "Moon Ga Young",
            "Kim Se Jeong", "Lee Sung Kyung", "Krystal Jung", "Go Youn Jung",
            "Kim Yoo Jung", "Han Hyo Joo", "Lee Young Ae",
            "Kim Hee Ae", "Yoon Eun Hye", "Ha Ji Won"});

    private static final Set<String> BOLLYWOOD = SeasonParser.setOf(new String[]{"Shah Rukh Khan", "Aamir Khan", "Salman Khan",
            "Amitabh Bachchan", "Akshay Kumar", "Hrithik Roshan", "Ranveer Singh",
            "Ranbir Kapoor", "Ajay Devgn", "Shahid Kapoor", "Varun Dhawan",
            "Tiger Shroff", "Kartik Aaryan", "Vicky Kaushal", "Ayushmann Khurrana",
            "Rajkummar Rao", "Sidharth Malhotra", "Aditya Roy Kapur", "Arjun Kapoor",
            "Sanjay Dutt", "Anil Kapoor", "Sunny Deol", "John Abraham",
            "Emraan Hashmi", "Nawazuddin Siddiqui", "Irrfan Khan",
            "Manoj Bajpayee", "Pankaj Tripathi", "Naseeruddin Shah",
            "Om Puri", "Anupam Kher", "Rishi Kapoor", "Dharmendra",
            "Dilip Kumar", "Dev Anand", "Raj Kapoor", "Shammi Kapoor",
            "Rajesh Khanna", "Vinod Khanna", "Govinda",
            "Deepika Padukone", "Priyanka Chopra", "Alia Bhatt", "Katrina Kaif",
            "Kareena Kapoor Khan", "Anushka Sharma", "Shraddha Kapoor",
            "Kriti Sanon", "Disha Patani", "Kiara Advani", "Janhvi Kapoor",
            "Sara Ali Khan", "Ananya Panday", "Tara Sutaria", "Nora Fatehi",
            "Aishwarya Rai Bachchan", "Madhuri Dixit", "Kajol", "Rani Mukerji",
            "Preity Zinta", "Sushmita Sen", "Karisma Kapoor",
            "Tabu", "Vidya Balan", "Kangana Ranaut", "Sonam Kapoor",
            "Parineeti Chopra", "Sonakshi Sinha", "Jacqueline Fernandez",
            "Nargis Fakhri", "Rekha", "Sridevi", "Hema Malini",
            "Jaya Bachchan", "Shabana Azmi", "Smita Patil",
            "Waheeda Rehman", "Nutan", "Meena Kumari", "Madhubala"});

    /**
     * Private so that INSTANCE stays the only object of this class.
     */
    private TopActorLists() {}

    /**
     * Each of these getters returns the static set field itself, with no ActorCache check;
     * getActorsForCategory gives the cache-narrowed view.
     */
    public final Set<String> getMEGA_STARS() {
        return MEGA_STARS;
    }

    public final Set<String> getOSCAR_WINNERS() {
        return OSCAR_WINNERS;
    }

    public final Set<String> getHOLLYWOOD() {
        return HOLLYWOOD;
    }

    public final Set<String> getPERSIAN() {
        return PERSIAN;
    }

    public final Set<String> getTURKISH() {
        return TURKISH;
    }

    public final Set<String> getKOREAN() {
        return KOREAN;
    }

    public final Set<String> getBOLLYWOOD() {
        return BOLLYWOOD;
    }

    /**
     * Builds the category's names that ActorCache also knows. For a named category it walks the
     * hard-coded set and keeps each name found in the cached list for its initial; for ALL_ACTORS
     * it returns the cache contents directly. For example, "Tom Hanks" is looked up under "T" and
     * kept only if that list holds it in some letter case.
     */
    public final Set<String> getActorsForCategory(FilterCategory category) {
        // A null category fails here, before the switch reads it.
        Intrinsics.checkNotNullParameter(category, "category");
        Iterable<String> source;
        // The default branch is reached only by an enum constant that has no case here, and then
        // it throws NoWhenBranchMatchedException.
        switch (category) {
            case MEGA_STARS:
                source = MEGA_STARS;
                break;
            case OSCAR_WINNERS:
                source = OSCAR_WINNERS;
                break;
            case HOLLYWOOD:
                source = HOLLYWOOD;
                break;
            case PERSIAN:
                source = PERSIAN;
                break;
            case TURKISH:
                source = TURKISH;
                break;
            case KOREAN:
                source = KOREAN;
                break;
            case BOLLYWOOD:
                source = BOLLYWOOD;
                break;
            case ALL_ACTORS:
                Map<String, ? extends List<String>> allActors = ActorCache.actorsByLetter;
                // Flattens every per-letter list in actorsByLetter into one collection. No match
                // step is needed because these names already come from the cache, so the method
                // returns here and skips the loop below.
                return CollectionsKt2.toSet(CollectionsKt2.toList(CollectionsKt.flatten(ActorCache.actorsByLetter.values())));
            default:
                throw new NoWhenBranchMatchedException();
        }
        ArrayList result = new ArrayList();
        for (String actorName : source) {
            // An empty name gives null here and is skipped. This avoids a lookup with no initial.
            Character firstChar = StringsKt.firstOrNull(actorName);
            // Uppercasing makes "tom hanks" and "Tom Hanks" both look up the "T" list.
            Character origChar = firstChar != null ? Character.toUpperCase(firstChar.charValue()) : null;
            if (origChar == null) {
                continue;
            }
            // Keep only actors present in the cached list for their initial
            List cached = ActorCache.getActors(Character.isLetter(origChar.charValue()) ? origChar.toString() : "#");
            // An empty cached list means no name with this initial can match, so the scan is
            // skipped.
            if (cached.isEmpty()) {
                continue;
            }
            // A linear scan of the cached list. The break after the first match adds each
            // hard-coded name at most once, however many case variants the cache holds.
            for (Object cachedName : cached) {
                if (StringUtils.equalsIgnoreCase((String) cachedName, actorName)) {
                    // Stores the spelling from the hard-coded set, not the cached one. Callers
                    // therefore see this class's spelling.
                    result.add(actorName);
                    break;
                }
            }
        }
        // The collected names are returned through CollectionsKt2.toSet, like the other results of
        // this method.
        return CollectionsKt2.toSet(result);
    }

    /**
     * Returns the full hard-coded set with no cache check, so its size can exceed
     * getCategoryActorCount for the same category. ALL_ACTORS is handled exactly as in
     * getActorsForCategory.
     */
    public final Set<String> getAllActorsForCategory(FilterCategory category) {
        Intrinsics.checkNotNullParameter(category, "category");
        switch (category) {
            case MEGA_STARS:
                return MEGA_STARS;
            case OSCAR_WINNERS:
                return OSCAR_WINNERS;
            case HOLLYWOOD:
                return HOLLYWOOD;
            case PERSIAN:
                return PERSIAN;
            case TURKISH:
                return TURKISH;
            case KOREAN:
                return KOREAN;
            case BOLLYWOOD:
                return BOLLYWOOD;
            case ALL_ACTORS:
                Map<String, ? extends List<String>> actorsMap = ActorCache.actorsByLetter;
                return CollectionsKt2.toSet(CollectionsKt2.toList(CollectionsKt.flatten(ActorCache.actorsByLetter.values())));
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns true for every category; the argument is only checked for null.
     */
    public final boolean categoryNeedsLetterFilter(FilterCategory category) {
        Intrinsics.checkNotNullParameter(category, "category");
        return true;
    }

    /**
     * Lists one category's names for a letter key: "All" keeps every name, "#" keeps names whose
     * first character is not a letter, and any other value must equal the uppercased initial
     * exactly.
     */
    public final List<String> getActorsForCategoryAndLetter(FilterCategory category, String letter) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(letter, "letter");
        // ALL_ACTORS skips the filter below and passes the letter straight to ActorCache.getActors
        // as its key, so "All" and "#" are handled by the cache here, not by this method.
        if (category == FilterCategory.ALL_ACTORS) {
            return ActorCache.getActors(letter);
        }
        // Starts from the cache-narrowed set, so a name in the hard-coded list but missing from
        // the cache never appears here.
        Iterable actors = getActorsForCategory(category);
        ArrayList result = new ArrayList();
        for (Object element : actors) {
            String it = (String) element;
            Character firstChar = StringsKt.firstOrNull(it);
            // An empty name has no initial and cannot match any letter key, so it is dropped.
            if (firstChar == null) {
                continue;
            }
            // The initial is uppercased but the letter key is not, so a lowercase key such as "t"
            // matches no name while "T" matches "Tom Hanks".
            char origChar = Character.toUpperCase(firstChar.charValue());
            // For "#", the test keeps only names whose initial is not a letter: "Tom Hanks" is
            // skipped and a name starting with a digit is kept.
            if (Intrinsics.areEqual(letter, "#")) {
                if (!(true ^ Character.isLetter(origChar))) {
                    continue;
                }
            } else if (!(Intrinsics.areEqual(letter, "All") || Intrinsics.areEqual(String.valueOf(origChar), letter))) {
                continue;
            }
            result.add(element);
        }
        // Returned through CollectionsKt2.toList, keeping the order in which the names were met in
        // the narrowed set.
        return CollectionsKt2.toList(result);
    }

    /**
     * Counts the cache-narrowed set, not the hard-coded one. If the cache holds none of the names,
     * the count is zero.
     */
    public final int getCategoryActorCount(FilterCategory category) {
        Intrinsics.checkNotNullParameter(category, "category");
        return getActorsForCategory(category).size();
    }

    /**
     * Builds the letter keys a category offers, from the full set. A letter can therefore be
     * listed even when getActorsForCategoryAndLetter finds no cached name for it.
     */
    public final List<String> getAvailableLettersForCategory(FilterCategory category) {
        Intrinsics.checkNotNullParameter(category, "category");
        Iterable<String> actorList = getAllActorsForCategory(category);
        // A LinkedHashSet keeps one copy of each key however many names share an initial, for
        // example one "T" for every name starting with T.
        Set letters = new LinkedHashSet();
        // "All" is added before the loop, so it is offered even for an empty category.
        letters.add("All");
        for (String it : actorList) {
            Character firstChar = StringsKt.firstOrNull(it);
            Character origChar = firstChar != null ? Character.toUpperCase(firstChar.charValue()) : null;
            if (origChar != null) {
                // A letter initial adds itself as a key; any other initial, such as a digit, adds
                // the shared "#" key that getActorsForCategoryAndLetter understands.
                if (Character.isLetter(origChar.charValue())) {
                    letters.add(origChar.toString());
                } else {
                    letters.add("#");
                }
            }
        }
        // "All" first, then "#", then the letters in order
        return CollectionsKt2.sortedWith(letters, new Comparator<String>() {
            @Override
            public final int compare(String a, String b) {
                // Each key is mapped to a sort key before comparing. "All" becomes "0", "#"
                // becomes "1", and every letter key gets the value Strings.prepend builds from "2"
                // and that key.
                return b5.CollectionsKt.compareValues(Intrinsics.areEqual(a, "All") ? "0" : Intrinsics.areEqual(a, "#") ? "1" : Strings.prepend("2", a),
                        Intrinsics.areEqual(b, "All") ? "0" : Intrinsics.areEqual(b, "#") ? "1" : Strings.prepend("2", b));
            }
        });
    }

    /**
     * The categories, each with a display label and an icon string. The constants are read by the
     * switches above, and ALL_ACTORS is the one handled through ActorCache.
     */
    public enum FilterCategory {
        MEGA_STARS("Mega Stars", "★"),
        OSCAR_WINNERS("Oscar Winners", "🏆"),
        HOLLYWOOD("Top Hollywood", "🇺🇸"),
        PERSIAN("Top Persian", "🇮🇷"),
        TURKISH("Top Turkish", "🇹🇷"),
        KOREAN("Top Korean", "🇰🇷"),
        BOLLYWOOD("Top Bollywood", "🇮🇳"),
        ALL_ACTORS("All Actors", "📝");

		/**
		 * Built once from values(), so getEntries lists the constants in their declared order.
		 */
		private static final EnumEntries<FilterCategory> ENTRIES = SeasonParser.enumEntries(values());
		private final String displayName;
        private final String icon;

        FilterCategory(String displayName, String icon) {
            this.displayName = displayName;
            this.icon = icon;
        }

        public final String getDisplayName() {
            return this.displayName;
        }

        public final String getIcon() {
            return this.icon;
        }

		public static EnumEntries<FilterCategory> getEntries() {
			return ENTRIES;
		}
	}
}
