package ru.talrifen.cards;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.MissingArgumentException;
import org.apache.commons.cli.MissingOptionException;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.UnrecognizedOptionException;

/**
 * Keeps state between calls in fields, so one instance must not parse from two threads at once.
 */
public class OptionsParser implements ArgumentParser {
    /**
     * Required options that have not been seen on the command line yet.
     */
    public List requiredOptions;
    public Options options;
    public CommandLine commandLine;

    /**
     * Parses the command line arguments against the given options.
     * Parse errors are rethrown without being declared.
     *
     * @param options         The command line Options instance
     * @param arguments       The command line arguments to be parsed
     * @param stopAtNonOption If <tt>true</tt> an unrecognized argument stops
     *                        the parsing and the remaining arguments are added to the args
     * @return The parsed command line
     */
    public CommandLine parse(final Options options, String[] arguments, final boolean stopAtNonOption) {
        try {
            // Values left on help options from an earlier parse are cleared first so they do not
            // leak into this result.
            for (Option helpOption : (List<Option>) options.helpOptions()) {
                helpOption.clearValues();
            }

            this.options = options;

            // initialise members
            requiredOptions = new ArrayList(options.getRequiredOptions());
            commandLine = new CommandLine();

            if (arguments == null) {
                // A null argument array is treated as an empty command line.
                arguments = new String[0];
            }

            // Splits joined forms first, e.g. "--foo=bar" becomes "--foo", "bar" and "-Dx" becomes
            // "-D", "x".
            String[] tokens = cacheOptions(stopAtNonOption, arguments);

            boolean eatTheRest = false;

            for (ListIterator it = Arrays.asList(tokens).listIterator(); it.hasNext();) {
                String t = (String) it.next();

                /*
                 * If its a -- echo it
                 */
                if ("--".equals(t)) {
                    // Every token after "--" is a plain argument; the loop below adds them and
                    // skips any further "--".
                    eatTheRest = true;
                } else if ("-".equals(t)) {
                    if (stopAtNonOption) {
                        eatTheRest = true;
                    } else {
                        commandLine.addArg(t);
                    }
                } else if (t.startsWith("-")) {
                    // With stopAtNonOption, the first unknown option and all later tokens become
                    // plain arguments instead of an error.
                    if (stopAtNonOption && !this.options.hasOption(t)) {
                        eatTheRest = true;
                        commandLine.addArg(t);
                    } else {
                        if (!this.options.hasOption(t)) {
                            throw new UnrecognizedOptionException("Unrecognized option: " + t, t);
                        }
                        // get the option represented by the argument
                        Option opt = (Option) this.options.getOption(t).clone();

                        // if the option is a required option remove the option from
                        // the requiredOptions list
                        if (opt.isRequired()) {
                            requiredOptions.remove(opt.getKey());
                        }

                        // if the option is in an OptionGroup make that option the selected
                        // option of the group
                        if (this.options.getOptionGroup(opt) != null) {
                            OptionGroup group = this.options.getOptionGroup(opt);

                            if (group.isRequired()) {
                                requiredOptions.remove(group);
                            }

                            group.setSelected(opt);
                        }

                        // if the option takes an argument value
                        if (opt.hasArg()) {
                            // Takes values until the next known option token, e.g. "-f a b -g"
                            // gives -f the values a and b.
                            while (it.hasNext()) {
                                String t2 = (String) it.next();
                                if (this.options.hasOption(t2)&& t2.startsWith("-")) {
                                    it.previous();
                                    break;
                                }
                                try {
                                    // One leading and one trailing quote are stripped, so "\"a
                                    // b\"" becomes "a b".
                                    if (t2.startsWith("\"")) {
                                        t2 = t2.substring(1, t2.length());
                                    }
                                    if (t2.endsWith("\"")) {
                                        t2 = t2.substring(0, t2.length() - 1);
                                    }
                                    opt.addValueForProcessing(t2);
                                } catch (RuntimeException exp) {
                                    // the option takes no more values,
                                    // continue with the next token
                                    it.previous();
                                    break;
                                }
                            }

                            // an option that requires a value got none
                            if (opt.getValues() == null && !opt.hasOptionalArg()) {
                                throw new MissingArgumentException(opt);
                            }
                        }

                        commandLine.addOption(opt);
                    }
                } else {
                    commandLine.addArg(t);
                    if (stopAtNonOption) {
                        eatTheRest = true;
                    }
                }

                if (eatTheRest) {
                    while (it.hasNext()) {
                        String str = (String) it.next();

                        // ensure only one double-dash is added
                        if (!"--".equals(str)) {
                            commandLine.addArg(str);
                        }
                    }
                }

            }

            checkRequiredOptions();

            return commandLine;
        } catch (Throwable thrown) {
            // Checked parse exceptions leave this method without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Splits the arguments into atomic option and value tokens.
     *
     * @param stopAtNonOption if an unrecognized option should stop the splitting;
     *                        the remaining arguments are then taken as they are
     * @param arguments       the string arguments
     * @return The array of atomic option and value tokens
     */
    protected String[] cacheOptions(final boolean stopAtNonOption, final String[] arguments) {
        List<String> tokens = new ArrayList<>();
        boolean eatTheRest = false;

        for (int i = 0; i < arguments.length; i++) {
            String nextToken = arguments[i];

            if ("--".equals(nextToken)) {
                tokens.add("--");
                eatTheRest = true;
            } else if ("-".equals(nextToken)) {
                tokens.add("-");
            } else if (nextToken.startsWith("-")) {
                // The lookup uses the name without hyphens while the added token keeps them.
                String optionName = AppUtils.stripLeadingHyphens(nextToken);

                // known option, taken as it is
                if (this.options.hasOption(optionName)) {
                    tokens.add(nextToken);
                }
                // option with a value: --foo=bar -> --foo bar
                else if (optionName.indexOf('=') != -1 &&
                        this.options.hasOption(optionName.substring(0, optionName.indexOf('=')))) {
                    tokens.add(nextToken.substring(0, nextToken.indexOf('=')));
                    tokens.add(nextToken.substring(nextToken.indexOf('=') + 1));
                }
                // short option with an attached value: -Dvalue -> -D value
                else if (this.options.hasOption(nextToken.substring(0, 2))) {
                    tokens.add(nextToken.substring(0, 2));
                    tokens.add(nextToken.substring(2));
                }
                // unrecognized option
                else {
                    tokens.add(nextToken);
                    // Only an unknown option with stopAtNonOption stops the splitting; a plain
                    // word does not.
                    eatTheRest = stopAtNonOption;
                }
            } else {
                tokens.add(nextToken);
            }

            if (eatTheRest) {
                // Copies the rest unchanged; the outer loop then ends because i has reached the
                // end.
                for (i++; i < arguments.length; i++) {
                    tokens.add(arguments[i]);
                }
            }
        }

        return tokens.toArray(new String[tokens.size()]);
    }

    /**
     * <p>Throws a {@link MissingOptionException} if all of the required options
     * are not present.</p>
     *
     * @throws MissingOptionException if any of the required Options
     *                                are not present.
     */
    protected void checkRequiredOptions() throws MissingOptionException {
        // if there are required options that have not been processed
        if (!requiredOptions.isEmpty()) {
            // Lists required options and groups never seen on the line.
            throw new MissingOptionException(requiredOptions);
        }
    }

    /**
     * Rethrows any throwable, checked ones included, without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown unchanged; the return
        // type only lets callers write "throw".
        throw (T) thrown;
    }
}
