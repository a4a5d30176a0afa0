/*
 * Plain data holder for a star count, review text and a company field; toString prints all three
 * in a bracketed form.
 */
package unnamed;

public class Review {
    /**
     * No range check is made, so any int, including negative values, is stored as given.
     */
    private int numberOfStars;
    private String review;
    private String company;

    public int getNumberOfStars() {
        return numberOfStars;
    }

    public void setNumberOfStars(int numberOfStars) {
        this.numberOfStars = numberOfStars;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getReview() {
        return review;
    }

    @Override
    public String toString() {
        return "Review [review=" + review + ", numberOfStars=" + numberOfStars +
                ", company=" + company + "]";
    }
}
